package com.lanvoro.androidaaa.util;

/**
 * Time stamps for file names.
 */
public class TimestampUtil {

    /** Milliseconds since the epoch. */
    public static long currentTimestamp() {
        return System.currentTimeMillis();
    }
}
