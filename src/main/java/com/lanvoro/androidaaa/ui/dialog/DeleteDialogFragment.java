/*
 * Shows a confirmation sheet with cancel and delete buttons at the bottom of the screen. Delete
 * first calls the OnDeleteListener if one is set, and both buttons then close the dialog. onStart
 * stretches the window to full width, clears its background, applies the PhotoDialogTheme
 * animation and sets y to the display height. It also stores the Dialog that onClick dismisses, so
 * clicks rely on onStart having run.
 */
package com.lanvoro.androidaaa.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lanvoro.androidaaa.R;

public class DeleteDialogFragment extends DialogFragment implements View.OnClickListener {

    private Button cancelButton;
    private Button deleteButton;

    private Dialog dialog;
    /**
     * Held only in this field. Without a listener, delete just closes the dialog.
     */
    private OnDeleteListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar before the content is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_delete, container);

        cancelButton = (Button) v.findViewById(R.id.btn_cancel);
        deleteButton = (Button) v.findViewById(R.id.btn_delete);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        return v;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            case R.id.btn_delete:
                // The listener runs while the dialog is still showing, and the dismissal follows
                // it.
                if (listener != null)
                    listener.onDelete();
                dialog.dismiss();
                break;
        }
    }

    public interface OnDeleteListener {
        void onDelete();
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog = getDialog();
        if (null != dialog) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.PhotoDialogTheme);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(wl);
        }
    }
}
