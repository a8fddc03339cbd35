package com.lanvoro.androidaaa.tool.event;

/**
 * Posted when a post was deleted. Note the order: topic id first, then mod id.
 */
public class RemoveCircleEvent {

    public final String topicId;
    public final String modId;

    public RemoveCircleEvent(String topicId, String modId) {
        this.topicId = topicId;
        this.modId = modId;
    }
}
