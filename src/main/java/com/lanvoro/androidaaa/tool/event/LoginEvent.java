package com.lanvoro.androidaaa.tool.event;

/**
 * Posted after the user has signed in.
 */
public class LoginEvent {

    public final boolean isLogin;

    public LoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
