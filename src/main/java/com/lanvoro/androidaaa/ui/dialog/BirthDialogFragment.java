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
import android.widget.DatePicker;

import com.lanvoro.androidaaa.R;

import java.util.Locale;

/**
 * Full-width dialog at the bottom of the screen for picking a birthday. Confirm hands the date to
 * the listener as "yyyy-MM-dd"; cancel sends nothing.
 */
public class BirthDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Receives the picked date.
     */
    public interface BirthSelectListener {
        void onSelect(String birth);
    }

    private DatePicker datePicker;
    private BirthSelectListener listener;

    private Dialog dialog;

    public void setOnBirthSelectedListener(BirthSelectListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_birth, container);

        datePicker = (DatePicker) v.findViewById(R.id.dp_birth);
        ((Button) v.findViewById(R.id.btn_confirm)).setOnClickListener(this);
        ((Button) v.findViewById(R.id.btn_cancel)).setOnClickListener(this);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (listener != null) {
                    // DatePicker months start at 0.
                    listener.onSelect(String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(),
                            datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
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
        // The same bottom placement as GenderDialogFragment.
        dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
