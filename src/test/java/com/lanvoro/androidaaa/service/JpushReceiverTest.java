/*
 * Sends JPush's notification-opened broadcast to the app and checks which activity the receiver
 * starts. In the foreground, a topic_url payload opens HtmlActivity and a topic_id payload opens
 * DetailAvtivity at once. When another task is on top, the receiver starts SplashActivity instead;
 * the splash then starts MainActivity, which opens the post. setUp starts the replacement server
 * and resets the static App.jpushMessage before each test.
 */
package com.lanvoro.androidaaa.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.login.Prefs;
import com.lanvoro.androidaaa.ui.activity.DetailAvtivity;
import com.lanvoro.androidaaa.ui.activity.HtmlActivity;
import com.lanvoro.androidaaa.ui.activity.MainActivity;
import com.lanvoro.androidaaa.ui.activity.SplashActivity;
import com.lanvoro.androidaaa.util.AppInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

/** J09: an opened push notification opens its post or event page, through the splash when in the background. */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    private final App app = App.getInstance();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // jpushMessage is static and outlives a test, so it is reset here to keep one test's
        // payload from reaching the next.
        App.jpushMessage = null;
    }

    /** Sends the broadcast JPush sends when its notification is tapped. */
    private Intent open(String extras) {
        // The category is the app's package name; EXTRA_EXTRA carries the JSON payload the
        // receiver parses.
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_ALERT, "新内容");
        if (extras != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        }
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        // Returns null when the receiver started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void inTheForegroundTheEventOrThePostOpensAtOnce() {
        Intent event = open("{\"topic_url\":\"http://127.0.0.1/e/1\"}");
        assertEquals(HtmlActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("http://127.0.0.1/e/1", event.getStringExtra("url"));
        // The event page's name is the app's event string resource, not text from the payload.
        assertEquals(app.getString(R.string.event), event.getStringExtra("name"));

        Intent post = open("{\"topic_id\":\"12\",\"mod_id\":\"8\"}");
        assertEquals(DetailAvtivity.class.getName(), post.getComponent().getClassName());
        assertEquals("12", post.getStringExtra("tag_id"));
        assertEquals("8", post.getStringExtra("mod_id"));
        // The start comes from a receiver, not from an activity, so NEW_TASK is needed; CLEAR_TOP
        // removes any screens above an existing detail screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, post.getFlags());

        // A missing or empty payload starts no activity.
        assertNull(open(null));
        assertNull(open(""));
    }

    @Test
    public void inTheBackgroundTheSplashAndThenTheMainScreenOpenThePost() {
        // With the launcher as the only running task, the app looks to the receiver as if it is in
        // the background.
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(other));
        // Stores the current version code under VERSION_CODE before the splash runs; with it
        // stored, the test expects the splash to go to MainActivity.
        Prefs.putInt(app, "VERSION_CODE", AppInfoUtils.getVersionCode(app));

        Intent splash = open("{\"topic_id\":\"12\",\"mod_id\":\"8\"}");
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity launched = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // Moves looper time on by two seconds so the splash's delayed start runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent main = shadowOf(launched).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity shown = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // MainActivity opens the post during setup, without more idling, using the payload passed
        // on through the splash.
        Intent post = shadowOf(shown).getNextStartedActivity();
        assertEquals(DetailAvtivity.class.getName(), post.getComponent().getClassName());
        assertEquals("12", post.getStringExtra("tag_id"));
        assertEquals("8", post.getStringExtra("mod_id"));
        // Once the post opens, jpushMessage is left as an empty string, not null.
        assertEquals("", App.jpushMessage);
    }
}
