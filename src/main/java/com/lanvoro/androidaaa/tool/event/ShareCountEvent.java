package com.lanvoro.androidaaa.tool.event;

/**
 * Announces that a post, identified by mod id and topic id, was shared once more.
 */
public class ShareCountEvent {

    public final String modId;
    public final String topicId;

    public ShareCountEvent(String modId, String topicId) {
        this.modId = modId;
        this.topicId = topicId;
    }
}
