/*
 * Inflates R.layout.dialog_birth, keeps its DatePicker in a field, and sends both buttons through
 * one onClick that switches on the view id. Only confirm reads the picker. Both buttons dismiss
 * through the dialog field that BottomDialogFragment sets in onStart.
 */
package com.lanvoro.androidaaa.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.lanvoro.androidaaa.R;

import java.util.Locale;

/**
 * Full-width dialog at the bottom of the screen for picking a birthday. Confirm hands the date to
 * the listener as "yyyy-MM-dd"; cancel sends nothing.
 */
public class BirthDialogFragment extends BottomDialogFragment implements View.OnClickListener {

    /**
     * Receives the picked date.
     */
    public interface BirthSelectListener {
        void onSelect(String birth);
    }

    private DatePicker datePicker;
    private BirthSelectListener listener;

    public void setOnBirthSelectedListener(BirthSelectListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the content is set, so the title is dropped
        // here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_birth, container);

        datePicker = (DatePicker) v.findViewById(R.id.dp_birth);
        ((Button) v.findViewById(R.id.btn_confirm)).setOnClickListener(this);
        ((Button) v.findViewById(R.id.btn_cancel)).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Example: picking 5 March 2001 gives year 2001, month index 2 and day 5, which is
                // formatted as 2001-03-05. The zero padding keeps every result the same length.
                if (listener != null) {
                    // DatePicker months start at 0.
                    listener.onSelect(String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(),
                            datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                }
                // Confirm without a listener just closes the dialog.
                dialog.dismiss();
                break;
            // Cancel leaves the listener untouched.
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
        }
    }
}
