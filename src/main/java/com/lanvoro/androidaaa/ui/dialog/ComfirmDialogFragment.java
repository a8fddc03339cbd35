/*
 * Shows a confirm dialog whose texts travel in the fragment arguments: newInstance stores them,
 * onCreate reads them back and onCreateView puts them on a title-less layout. onStart stretches
 * the window to full width with a transparent background and keeps the Dialog in a field, and both
 * buttons dismiss through that field in onClick. The confirm listener is held only in a field, so
 * it is not among the arguments the framework keeps when it recreates the fragment.
 */
package com.lanvoro.androidaaa.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.ui.listener.VoidCallback;

/**
 * Asks the user to confirm an action: a message, a cancel button and a confirm button that
 * carries the action's name. Confirm calls the callback and closes; cancel only closes.
 */
public class ComfirmDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onStart and cleared in onDestroy; onClick relies on it being set, which holds once
     * the dialog is showing.
     */
    private Dialog dialog;
    private String message, action;
    private VoidCallback callback;

    public static ComfirmDialogFragment newInstance(String message, String action) {
        ComfirmDialogFragment fragment = new ComfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg", message);
        bundle.putString("action", action);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * May be set after show: it is read only when confirm is tapped.
     */
    public void setOnConfirmListener(VoidCallback callback) {
        this.callback = callback;
    }

    public void setCallback(VoidCallback callback) {
        setOnConfirmListener(callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment came from newInstance or had its
        // arguments set some other way.
        message = getArguments().getString("msg");
        action = getArguments().getString("action");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the layout becomes the dialog's content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_confirm, container);

        TextView messageView = (TextView) view.findViewById(R.id.tv_msg);
        Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        Button okButton = (Button) view.findViewById(R.id.btn_ok);

        messageView.setText(message);
        okButton.setText(action);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            case R.id.btn_ok:
                // A missing listener is allowed; the dialog still closes.
                if (callback != null) {
                    callback.onComplete();
                }
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, and the window setup is
        // skipped then.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog = null;
    }
}
