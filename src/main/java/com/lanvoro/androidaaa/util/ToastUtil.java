package com.lanvoro.androidaaa.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short and long toasts, from any thread: a call off the main thread shows its toast on the main
 * thread. The "custom" toast is a plain text toast shown in the middle of the screen.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToastWithText(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT, false);
    }

    public static void showToast(Context context, int resId) {
        show(context, context.getText(resId), Toast.LENGTH_SHORT, false);
    }

    public static void showLongToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG, false);
    }

    /** duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        show(context, text, duration, false);
    }

    public static void showCustomToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT, true);
    }

    private static void show(final Context context, final CharSequence text, final int duration, final boolean centered) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, text, duration);
                if (centered) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
