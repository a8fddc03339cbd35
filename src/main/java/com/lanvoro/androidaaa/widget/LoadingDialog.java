/*
 * Wraps a themed Dialog whose content is an inflated loading layout holding a message text view.
 * The dialog is built once in the constructor, so show, setCancelable and dismiss all act on that
 * one instance.
 */
package com.lanvoro.androidaaa.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;

public class LoadingDialog {
	private Context context;
	private Dialog dialog;
	private View view;
	private TextView messageView;

	public LoadingDialog(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		messageView = (TextView) view.findViewById(R.id.loding_dialog_msg_tv);
		if (dialog != null) {
			dialog.cancel();
		}
		dialog = new Dialog(context, R.style.LoadingDialogTheme);
		dialog.setContentView(view);
		// Touching outside the dialog cancels it, unless a later setCancelable(false) turns
		// cancelling off.
		dialog.setCanceledOnTouchOutside(true);
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
