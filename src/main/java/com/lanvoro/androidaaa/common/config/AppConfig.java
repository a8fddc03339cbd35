package com.lanvoro.androidaaa.common.config;

import android.os.Environment;

/**
 * Folders the app writes to, and the unread counts the main screen and the Mine tab share.
 */
public class AppConfig {

    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ESportsFun/";

    public static String audioPath = ROOT + "audio/";
    public static String downloadPath = ROOT + "download/";
    public static String imagePath = ROOT + "images/";

    /** Unread private messages (the server's user_message). */
    public static int unreadMessageCount;
    /** Unread notices (the server's msg_info). */
    public static int unreadNoticeCount;
}
