package com.lanvoro.androidaaa.tool.event;

/**
 * Posted when a comment was added to a post, identified by mod id and topic id.
 */
public class CommentCountEvent {

    public final String modId;
    public final String topicId;

    public CommentCountEvent(String modId, String topicId) {
        this.modId = modId;
        this.topicId = topicId;
    }
}
