package com.lanvoro.androidaaa.tool.event;

/**
 * Posted by the publishing screen after a post was published.
 */
public class PublishResultEvent {

    public final boolean success;

    public PublishResultEvent(boolean success) {
        this.success = success;
    }
}
