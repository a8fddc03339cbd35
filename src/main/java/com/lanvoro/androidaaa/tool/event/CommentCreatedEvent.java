package com.lanvoro.androidaaa.tool.event;

/**
 * Posted by the comment dialog after a comment or reply was sent.
 */
public class CommentCreatedEvent {

    public final boolean success;

    public CommentCreatedEvent(boolean success) {
        this.success = success;
    }
}
