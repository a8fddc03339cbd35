/*
 * Looks up the hidden android.os.SystemProperties class by reflection and reports MIUI when the
 * version-name property it returns is neither null nor empty.
 */
package com.lanvoro.androidaaa.system;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells whether the device runs MIUI, from the ro.miui.ui.version.name system property.
 */
public class MiuiDetector {

    public static boolean isMiui() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            String version = (String) get.invoke(null, "ro.miui.ui.version.name");
            return !TextUtils.isEmpty(version);
        } catch (Exception e) {
            // Any reflection failure, such as the class or method being absent, counts as not
            // MIUI.
            return false;
        }
    }
}
