package com.lanvoro.androidaaa.tool.event;

/**
 * Posted when the unread message and notice counts may have changed.
 */
public class RefreshEvent {

    public final boolean needRefresh;

    public RefreshEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
