package com.lanvoro.androidaaa;

import static org.junit.Assert.fail;

import android.net.Uri;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Starts the replacement server in-process on the port of the app's api_base_url setting, and
 * waits for the app's asynchronous requests.
 */
public final class Backend {

    private Backend() {
    }

    public static void start() throws Exception {
        BackendServer.start(port());
    }

    private static int port() {
        return Uri.parse(App.getInstance().getString(R.string.api_base_url)).getPort();
    }

    /** The SMS code the server has just logged for this number. */
    public static String smsCode(String mobile) {
        return BackendServer.lastSmsCode(port(), mobile);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
