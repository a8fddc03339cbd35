/*
 * In onStart, takes the fragment's dialog and sets up its window: full width, content height, a
 * transparent background, the R.style.PhotoDialogTheme window animations, and a y offset equal to
 * the display height. Subclasses only inflate their content and call dialog.dismiss() from their
 * buttons.
 */
package com.lanvoro.androidaaa.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanvoro.androidaaa.R;

/**
 * Full-width dialog at the bottom of the screen, placed the same way as GenderDialogFragment.
 */
abstract class BottomDialogFragment extends DialogFragment {

    /** Taken in onStart and dropped in onDestroy; the buttons dismiss through it. */
    protected Dialog dialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destroy the field is null, so no button handler may run from this point on.
        dialog = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog = getDialog();
        // getDialog is null when the fragment is used with showsDialog off; then no window setup
        // happens.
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
            // The edited attributes are pushed back through the dialog so that the new position
            // and size take effect.
            dialog.onWindowAttributesChanged(wl);
        }
    }
}
