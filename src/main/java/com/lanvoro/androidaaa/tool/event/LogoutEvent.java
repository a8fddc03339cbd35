package com.lanvoro.androidaaa.tool.event;

/**
 * Posted after the user has signed out.
 */
public class LogoutEvent {

    public final boolean isLogout;

    public LogoutEvent(boolean isLogout) {
        this.isLogout = isLogout;
    }
}
