package com.lanvoro.androidaaa.tool.event;

/**
 * Posted when a post was liked or unliked: the new state ("1"/"0") and the new count.
 */
public class LikeStatusEvent {

    public final String modId;
    public final String topicId;
    public final String isLikes;
    public final String likesCount;

    public LikeStatusEvent(String modId, String topicId, String likeStatus, String likeCount) {
        this.modId = modId;
        this.topicId = topicId;
        this.isLikes = likeStatus;
        this.likesCount = likeCount;
    }
}
