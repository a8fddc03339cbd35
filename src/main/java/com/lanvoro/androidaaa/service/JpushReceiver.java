/*
 * Handles JPush broadcasts. Registration and custom-message events are only read or logged, and a
 * received notification is logged with its extras. An opened notification routes the user: if this
 * app's task is on top, openNotificationTarget parses the extras JSON into a JpushEntity and opens
 * HtmlActivity for a topic url or DetailAvtivity for a topic id. Otherwise the extras string is
 * left in App.jpushMessage and SplashActivity is started. The NotificationManager is fetched on
 * the first broadcast this instance sees.
 */
package com.lanvoro.androidaaa.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.util.LogUtil;
import com.lanvoro.androidaaa.entity.JpushEntity;
import com.lanvoro.androidaaa.ui.activity.DetailAvtivity;
import com.lanvoro.androidaaa.ui.activity.HtmlActivity;
import com.lanvoro.androidaaa.ui.activity.SplashActivity;

import java.util.List;

public class JpushReceiver extends BroadcastReceiver {

    private NotificationManager notificationManager;

    // 打印所有的 intent extra 数据
    private void logNotificationExtras(Context context, Bundle bundle) {
        //title
        LogUtil.logMessage(" title : " + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));

        //message
        LogUtil.logMessage("message : " + bundle.getString(JPushInterface.EXTRA_ALERT));

        //额外数据
        LogUtil.logMessage("extras : " + bundle.getString(JPushInterface.EXTRA_EXTRA));
    }


    //判断app进程是否处于后台
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads only the topmost running task.
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        // With an empty task list the method returns false, so the app is treated as being in the
        // foreground.
        if (!taskInfo.isEmpty()) {
            ComponentName topActivity = taskInfo.get(0).topActivity;
            // True only when the top activity belongs to another package.
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;//表明在后台
            }
        }
        return false;//不在后台
    }

    //应用不在后台运行情况下。跳转到通知对应的页面。
    private void openNotificationTarget(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        // With no extras, nothing is opened.
        if (!TextUtils.isEmpty(extras)) {
            Gson gson = new Gson();
            // The extras string is JSON that Gson maps onto JpushEntity fields.
            JpushEntity entity = gson.fromJson(extras, JpushEntity.class);
            // A non-empty topic url wins; only without one is the topic and module id pair sent to
            // the detail page.
            if (!TextUtils.isEmpty(entity.getTopic_url())) {
                Bundle args = new Bundle();
                args.putString("name", context.getString(R.string.event));
                args.putString("url", entity.getTopic_url());

                Intent intent = new Intent(context, HtmlActivity.class);
                intent.putExtras(args);
                //注意这行代码
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);

            } else {
                Bundle args = new Bundle();
                args.putString("tag_id", entity.getTopic_id());
                args.putString("mod_id", entity.getMod_id());

                Intent intent = new Intent(context, DetailAvtivity.class);
                intent.putExtras(args);
                //注意这行代码
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtil.logMessage("接受到推送下来的自定义消息");
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtil.logMessage("接受到推送下来的通知");
            logNotificationExtras(context, bundle);

            LogUtil.logMessage("isApplicationBroughtToBackground(context)：" + isAppInBackground(context));


        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtil.logMessage("用户点击打开了通知");

            // False from isAppInBackground means this app's task is on top, so the target page is
            // opened straight away.
            if (!isAppInBackground(context)) {
                LogUtil.logMessage("App不在后台运行");
                //应用程序不在后台运行。
                //点击消息栏的消息。跳转指定页面
                openNotificationTarget(context, bundle);

            } else {
                LogUtil.logMessage("App在后台运行");
                //从后台切换到前台。提取app启动部分的代码。
                Intent main = new Intent(context, SplashActivity.class);
                main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);//注意这行代码
                //把so数据带过去。继续分类跳转。
                App.jpushMessage = bundle.getString(JPushInterface.EXTRA_EXTRA);

                context.startActivity(main);
            }
        }
    }
}
