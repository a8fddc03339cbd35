/*
 * Forwards each call straight to Prefs with the same arguments and returns its result, so values
 * read or written here are the ones Prefs reads and writes.
 */
package com.lanvoro.androidaaa.common.storage;

import android.content.Context;

import com.lanvoro.androidaaa.login.Prefs;

/**
 * The same preferences as {@link Prefs}, under the names the main screen uses.
 */
public class PreferencesUtil {

    /**
     * defValue is passed through unchanged, so Prefs alone decides what comes back when the key is
     * absent.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return Prefs.getBoolean(context, key, defValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return Prefs.putBoolean(context, key, value);
    }

    public static boolean putInt(Context context, String key, int value) {
        return Prefs.putInt(context, key, value);
    }

    public static boolean putString(Context context, String key, String value) {
        return Prefs.putString(context, key, value);
    }
}
