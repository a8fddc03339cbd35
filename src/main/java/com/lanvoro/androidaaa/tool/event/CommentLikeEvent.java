package com.lanvoro.androidaaa.tool.event;

/**
 * Posted when a comment on a post was liked or unliked: the comment id, its new state ("1"/"0")
 * and its new like count.
 */
public class CommentLikeEvent {

    public final String modId;
    public final String topicId;
    public final String commentId;
    public final String isLike;
    public final String likeCount;

    public CommentLikeEvent(String modId, String topicId, String commentId, String isLike, String likeCount) {
        this.modId = modId;
        this.topicId = topicId;
        this.commentId = commentId;
        this.isLike = isLike;
        this.likeCount = likeCount;
    }
}
