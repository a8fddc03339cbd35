package com.lanvoro.androidaaa.system;

import android.os.Build;

/**
 * Tells whether the device runs Meizu's Flyme: older builds have Build.hasSmartBar(), newer
 * ones name Flyme in Build.DISPLAY.
 */
public class FlymeDetector {

    public static boolean isFlyme() {
        try {
            Build.class.getMethod("hasSmartBar");
            return true;
        } catch (NoSuchMethodException e) {
            // not an old Meizu build
        }
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
