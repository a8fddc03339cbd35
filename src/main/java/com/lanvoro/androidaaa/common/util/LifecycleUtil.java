package com.lanvoro.androidaaa.common.util;

import android.app.Activity;

import com.lanvoro.androidaaa.tool.audio.AudioPlayer;

/**
 * What a screen does when it leaves the foreground.
 */
public class LifecycleUtil {

    /**
     * Stops any playing voice post or comment, as the group page does in its onPause.
     */
    public static void onActivityPause(Activity activity) {
        AudioPlayer.getInstance().stop();
    }
}
