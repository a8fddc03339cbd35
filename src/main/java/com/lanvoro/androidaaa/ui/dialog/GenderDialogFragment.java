/*
 * Shows a gender choice sheet at the bottom of the screen. Male reports "1" and female reports "2"
 * through the StringCallback, and every button, cancel included, then closes the dialog. onStart
 * sizes the window to full width, clears its background, applies the PhotoDialogTheme animation
 * and sets y to the display height. It also stores the Dialog that onClick dismisses. onDestroy
 * drops that reference, so clicks work only between those two calls.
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
import com.lanvoro.androidaaa.ui.listener.StringCallback;

public class GenderDialogFragment extends DialogFragment implements View.OnClickListener{

    private Button maleButton, femaleButton, cancelButton;
    /**
     * Optional. Without a callback, a choice only closes the dialog.
     */
    private StringCallback listener;

    private Dialog dialog;

    /**
     * Empty public constructor, which the framework needs in order to recreate the fragment.
     */
    public GenderDialogFragment() {
    }

    public void setOnGenderSelectedListener(StringCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_gender, container);

        maleButton = (Button) v.findViewById(R.id.btn_male);
        femaleButton = (Button) v.findViewById(R.id.btn_female);
        cancelButton = (Button) v.findViewById(R.id.btn_cancel);

        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the Dialog stored in onStart, which onClick dismisses through.
        dialog = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_male:
                if (listener != null)  {
                    // Gender is passed as a code string: "1" for male and "2" for female.
                    listener.onResult("1");
                }
                dialog.dismiss();
                break;
            case R.id.btn_female:
                if (listener != null)  {
                    listener.onResult("2");
                }
                dialog.dismiss();
                break;
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Kept so that onClick can dismiss through this reference.
        dialog = getDialog();
        if (null != dialog) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.PhotoDialogTheme);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // Sets y to the display height so the window sits at the bottom. The width is full and
            // the height wraps the buttons.
            wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(wl);
        }
    }
}
