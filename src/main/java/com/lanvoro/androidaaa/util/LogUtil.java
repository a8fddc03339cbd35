/*
 * Sends debug and info messages to the Android log under one tag.
 */
package com.lanvoro.androidaaa.util;

import android.util.Log;

/**
 * Log lines under the app's tag.
 */
public class LogUtil {

    private static final String TAG = "androidaaa";

    public static void logDebug(String msg) {
        // A null msg logs as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logMessage(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
