/*
 * Turns an "action_alarm" broadcast into a status-bar reminder. onReceive filters on the action,
 * and showNotification reads the reminder extras and posts a notification whose tap opens
 * HtmlActivity with the reminder's url and title. The reminder id from the intent is both the
 * PendingIntent request code and the notification id, so different ids give separate notifications
 * and a repeated id replaces the earlier one.
 */
package com.lanvoro.androidaaa.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;

import com.qiniu.android.utils.StringUtils;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.ui.activity.HtmlActivity;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Id of the last reminder shown; 0 when the intent carries no id.
     */
    private int reminderId = 0;

    /**
     * 显示通知栏点击跳转详情
     */
    private void showNotification(Context context, Intent intent) {
        reminderId = intent.getIntExtra("extra_reminder_id", 0);
        intent.getIntExtra("extra_type", 0);
        intent.getIntExtra("extra_entity_type", 0);
        String title = intent.getStringExtra("extra_title");
        String url = intent.getStringExtra("extra_url");
        String reminderTitle = intent.getStringExtra("extra_reminder_title");
        String reminderContent = intent.getStringExtra("extra_reminder_content");

        NotificationManager mnotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;

        Intent htmlIntent = new Intent(context, HtmlActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("hybrid_url", url);
        bundle.putString("hybrid_title", title);
        htmlIntent.putExtra("url", url);
        htmlIntent.putExtra("name", title);

        // Intents that differ only in extras count as equal when PendingIntents are matched, so a
        // distinct request code per reminder is what keeps each notification opening its own url.
        PendingIntent pi = PendingIntent.getActivity(context, reminderId,
                htmlIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context);
        // setAutoCancel removes the notification once the user taps it.
        builder.setContentIntent(pi).setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(reminderTitle);
        if (!StringUtils.isNullOrEmpty(reminderContent)) {

        }
        builder.setContentText(reminderContent);
        notification = builder.getNotification();

        mnotificationManager.notify(reminderId, notification);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the alarm action shows a notification; any other action is ignored.
        if (action.equals("action_alarm")) {
            showNotification(context, intent);
        }
    }
}
