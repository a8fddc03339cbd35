/*
 * Text field for an SMS code that passes its whole text to one registered listener after each
 * edit, and can show or hide the soft keyboard.
 */
package com.lanvoro.androidaaa.widget.verify;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanvoro.androidaaa.util.KeyboardUtil;

/**
 * Input for the SMS verification code. Every change of the text is reported to the KurtListener,
 * so the listener always holds what is typed.
 */
public class KurtEditText extends EditText {

    /**
     * Null until setKurtListener is called; edits made before then are dropped and not replayed
     * later.
     */
    private KurtListener listener;

    public KurtEditText(Context context) {
        this(context, null);
    }

    public KurtEditText(Context context, AttributeSet attrs) {
        // Passing the platform's editTextStyle keeps the default text-field look. Both shorter
        // constructors end in the three-argument one, so every instance gets the watcher.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public KurtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    // Sends the full current text, not only the change: typing 1, 2, 3 sends "1",
                    // "12", "123", and deleting everything sends an empty string.
                    listener.setCode(s.toString());
                }
            }
        });
    }

    public void setKurtListener(KurtListener listener) {
        this.listener = listener;
    }

    public void showKeyboard() {
        KeyboardUtil.showKeyboard(this, getContext());
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Receives the code as it is typed.
     */
    public interface KurtListener {
        void setCode(String code);
    }
}
