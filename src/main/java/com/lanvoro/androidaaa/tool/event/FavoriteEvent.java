package com.lanvoro.androidaaa.tool.event;

/**
 * Posted when a post was collected or uncollected; isCollection is "1" or "0". Note the order:
 * topic id first, then mod id.
 */
public class FavoriteEvent {

    public final String topicId;
    public final String modId;
    public final String isCollection;

    public FavoriteEvent(String topicId, String modId, String isCollection) {
        this.topicId = topicId;
        this.modId = modId;
        this.isCollection = isCollection;
    }
}
