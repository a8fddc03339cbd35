package com.lanvoro.androidaaa.tool.event;

/**
 * Posted from the user's own lists when a post was liked or unliked: the new state ("1"/"0") and
 * the new count.
 */
public class LikeEvent {

    public final String modId;
    public final String topicId;
    public final String isLikes;
    public final String likesCount;

    public LikeEvent(String modId, String topicId, String isLikes, String likesCount) {
        this.modId = modId;
        this.topicId = topicId;
        this.isLikes = isLikes;
        this.likesCount = likesCount;
    }
}
