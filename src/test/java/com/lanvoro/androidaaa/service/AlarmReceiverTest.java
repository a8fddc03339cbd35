/*
 * Sends the reminder broadcast through the application, runs the main looper so the receiver
 * handles it, then reads what Robolectric's NotificationManager shadow recorded. The first
 * reminder checks the title, the text and the PendingIntent, which opens HtmlActivity with the
 * event's url and name. The second reminder uses a different id and url and checks that its own
 * intent is kept.
 */
package com.lanvoro.androidaaa.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.ui.activity.HtmlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J10: the reminder broadcast shows its notification from the extras. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void theReminderBroadcastShowsItsNotification() {
        App app = App.getInstance();
        app.sendBroadcast(new Intent("action_alarm")
                .putExtra("extra_reminder_id", 7)
                .putExtra("extra_reminder_title", "开黑提醒")
                .putExtra("extra_reminder_content", "今晚八点开黑")
                .putExtra("extra_title", "活动")
                .putExtra("extra_url", "http://127.0.0.1/e/1"));
        // The broadcast is delivered on the main looper, so nothing has been posted until the
        // looper is idled.
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        // The notification is looked up by 7, the value of the extra_reminder_id extra.
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("开黑提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今晚八点开黑", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent reads the Intent wrapped in the PendingIntent, so the target can be
        // checked without sending it.
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HtmlActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("http://127.0.0.1/e/1", target.getStringExtra("url"));
        assertEquals("活动", target.getStringExtra("name"));

        // a second reminder opens its own page
        app.sendBroadcast(new Intent("action_alarm").putExtra("extra_reminder_id", 8).putExtra("extra_url", "http://127.0.0.1/e/2"));
        ShadowLooper.idleMainLooper();
        // Reading notification 8's intent checks that the second reminder carries its own url, not
        // the first one's.
        Intent second = shadowOf(shadowOf(manager).getNotification(8).contentIntent).getSavedIntent();
        assertEquals("http://127.0.0.1/e/2", second.getStringExtra("url"));
    }
}
