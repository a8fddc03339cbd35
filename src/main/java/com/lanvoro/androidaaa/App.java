package com.lanvoro.androidaaa;

import android.app.Application;
import android.content.Context;

import com.lanvoro.androidaaa.login.UserSession;

/**
 * The application: gives UserSession its context and holds the values the screens share.
 */
public class App extends Application {

    private static App instance;

    /** The extras of the last push notification opened while the app was in the background. */
    public static String jpushMessage;
    public static int maxBrightness = 255;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UserSession.setAppContext(this);
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }
}
