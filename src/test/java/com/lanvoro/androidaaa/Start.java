package com.lanvoro.androidaaa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start (README): starts the replacement server, lets Robolectric create App from the manifest
 * and launch the launcher activity, runs the main looper (past the splash timer), follows each
 * activity that gets started and prints what each screen shows. Not a test: surefire's default
 * includes do not match its name, so it runs only when named:
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Looper time one screen gets before it is printed, unless it starts the next one sooner. */
    private static final long SCREEN_MILLIS = 5000;
    private static final long STEP_MILLIS = 100;

    @Test
    public void start() throws Exception {
        Backend.start();
        App app = App.getInstance();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            Activity activity = controller.get();
            next = run(activity);
            print(activity);
            if (activity.isFinishing()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Runs the looper, giving the app's requests real time too, until the screen starts another. */
    private static Intent run(Activity activity) throws InterruptedException {
        for (long t = 0; t < SCREEN_MILLIS; t += STEP_MILLIS) {
            ShadowLooper.idleMainLooper(STEP_MILLIS, TimeUnit.MILLISECONDS);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("[start] " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finished)" : ""));
        StringBuilder shown = new StringBuilder();
        collect(activity.getWindow().getDecorView(), shown);
        System.out.print(shown.length() == 0 ? "    (nothing to read)\n" : shown);
    }

    /** The visible texts, and the names of the visible pictures, in the view tree's order. */
    private static void collect(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                shown.append("    ").append(text.toString().replace('\n', ' ')).append('\n');
            }
        } else if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            int res = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
            if (res != 0) {
                shown.append("    [").append(view.getResources().getResourceEntryName(res)).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), shown);
            }
        }
    }
}
