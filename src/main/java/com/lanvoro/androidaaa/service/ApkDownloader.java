/*
 * Downloads an APK on its own thread while showing a progress bar in a custom notification, then
 * opens the system installer on the saved file. run checks connectivity, then sets
 * notificationManager and notification before calling downloadFile. downloadFile depends on both
 * fields, since it updates the progress view and cancels the notification through them. The
 * notification is cancelled when the download ends, whether it succeeded or failed, and a toast
 * reports a failure.
 */
package com.lanvoro.androidaaa.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.common.config.AppConfig;
import com.lanvoro.androidaaa.util.FileUtils;
import com.lanvoro.androidaaa.util.NetworkUtils;
import com.lanvoro.androidaaa.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ApkDownloader extends Thread {
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Fixed id, so every progress post replaces the same notification and cancel removes it.
     */
    private int NOTIFICATION_ID = 19172439;
    private Context context;
    private int progress;
    private int lastProgress = 0;
    private int progressStep = 1;// 进度变化超过该值时才更新通知
    private String url;

    public ApkDownloader(String url, Context context) {
        this.url = url;

        this.context = context;
    }

    public void updateNotification() {
        this.notificationManager.notify(NOTIFICATION_ID, this.notification);
    }

    /**
     * 下载成功并且读满了服务器给的长度时返回true
     */
    public boolean downloadFile(String url, String saveFilePath, Context context) {

        FileUtils.createDir(AppConfig.downloadPath);
        // 如果下载文件已经存在，删除它
        File saveFile = new File(saveFilePath);
        // Any earlier copy is removed, so the new download starts from an empty file.
        FileUtils.deleteFile(saveFile);

        InputStream is = null;
        FileOutputStream out = null;
        try {
            // 创建链接
            URL httpurl = new URL(url);
            URLConnection conn = httpurl.openConnection();
            conn.connect();
            // 下载文件
            is = conn.getInputStream();
            int totalSize = conn.getContentLength();
            // An unknown length comes back as -1; the exception is caught below, so the method
            // returns false and the notification is removed.
            if (totalSize <= 0) {
                throw new RuntimeException("无法获知文件大小 ");
            }
            if (is == null) {
                throw new RuntimeException("stream is null");
            }

            out = new FileOutputStream(saveFilePath);

            byte[] bf = new byte[1024];// 一次读取的数据为1K
            int downloadSize = 0;
            while (true) {
                int len = is.read(bf);
                if (len == -1) {
                    break;
                }
                out.write(bf, 0, len);

                downloadSize += len;
                // 通知进度更新
                progress = (int) (downloadSize * 100L / totalSize);
                // A post happens only when the percent rises by more than progressStep. With a
                // step of 1, going from 0 to 1 posts nothing, 2 posts, 3 does not, and 4 posts.
                if ((progress - lastProgress) > progressStep) {
                    lastProgress = progress;
                    notification.contentView.setProgressBar(R.id.down_pb, 100, progress, false);
                    updateNotification();
                }
            }
            out.close();
            is.close();
            notificationManager.cancel(NOTIFICATION_ID);
            // Returns true only when the byte count matches the server's length exactly; a stream
            // that ends early gives false.
            return downloadSize == totalSize;
        } catch (Exception e) {
            notificationManager.cancel(NOTIFICATION_ID);
            return false;
        } finally {
            // Closes the streams again, for the case where an exception skipped the closes above.
            try {
                if (out != null) out.close();
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, R.string.network_unavailable);
        } else {
            notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            notification = new Notification(R.mipmap.ic_launcher, "   " + context.getString(R.string.apk_down), System.currentTimeMillis());
            notification.contentView = new RemoteViews(this.context.getPackageName(), R.layout.view_setting_version_down);
            notification.contentView.setProgressBar(R.id.down_pb, 100, 0, false);
            // Tapping the progress notification launches the app's own launcher activity.
            Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, notificationIntent, 0);
            notification.contentIntent = contentIntent;
            updateNotification();
            // 开始下载
            if (!downloadFile(url, AppConfig.downloadPath + "ESportsFun.apk", context)) {
                ToastUtil.showToast(context, R.string.apk_down_failed);
                return;
            }
            // 下载完成打开安装页面
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(new File(AppConfig.downloadPath, "ESportsFun.apk")),
                    "application/vnd.android.package-archive");
            // A new-task flag is required to start an activity from a context that is not an
            // activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

}
