package com.lanvoro.androidaaa.tool.event;

/**
 * Posted when the like on a post, identified by mod id and topic id, was withdrawn.
 */
public class LikeCancelEvent {

    public final String modId;
    public final String topicId;

    public LikeCancelEvent(String modId, String topicId) {
        this.modId = modId;
        this.topicId = topicId;
    }
}
