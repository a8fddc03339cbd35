/*
 * Checks where SplashActivity routes after its delay. The launch helper builds a splash, advances
 * the main looper past the timer and returns the class of the activity it started. The routing
 * test calls launch repeatedly against one application, so the version code stored by one launch
 * decides the next route. The back test checks that leaving early cancels both the route and the
 * version write.
 */
package com.lanvoro.androidaaa.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.login.Prefs;
import com.lanvoro.androidaaa.util.AppInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

/** J01: the splash routes to the guide on a first launch or an upgrade, else to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final App app = App.getInstance();

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** Runs a splash to its timer and returns the activity it opened, or null. */
    private Class<?> launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling 1900 ms and then 200 ms more pins the routing delay between 1.9 and 2.1 seconds:
        // nothing may start before that, and the splash must be finishing after it.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        // A null intent means the splash finished without opening anything.
        return next == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstLaunchAndUpgradeShowTheGuideOtherwiseTheMainScreen() {
        assertEquals(NewGuideActivity.class, launch());
        // The first launch stores the installed version code, which is what sends the next launch
        // to MainActivity.
        assertEquals(AppInfoUtils.getVersionCode(app), Prefs.getInt(app, "VERSION_CODE", 0));
        assertFalse(JPushInterface.isPushStopped(app));

        assertEquals(MainActivity.class, launch());

        // An upgrade: the installed code is now above the stored one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .setLongVersionCode(AppInfoUtils.getVersionCode(app) + 1);
        // The installed code is now one above the stored one, so the guide shows again and the
        // stored code is raised to match.
        assertEquals(NewGuideActivity.class, launch());
        assertEquals(AppInfoUtils.getVersionCode(app), Prefs.getInt(app, "VERSION_CODE", 0));
        assertEquals(MainActivity.class, launch());

        // Push notices turned off in the settings stop the push service at the splash.
        Prefs.putBoolean(app, "NOTICE_SYSTEM", false);
        launch();
        assertTrue(JPushInterface.isPushStopped(app));
    }

    @Test
    public void backDuringTheSplashClosesItAndOpensNothing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // onKeyDown returns true, so the splash consumed the back key.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.isFinishing());
        // Three more seconds runs well past the timer's point, so a pending route would have fired
        // by now.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // No version code was stored, so the version write happens only on the timer's path.
        assertFalse(Prefs.getInt(app, "VERSION_CODE", 0) > 0);
    }
}
