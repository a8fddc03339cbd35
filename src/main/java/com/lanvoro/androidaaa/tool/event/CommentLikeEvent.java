package com.lanvoro.androidaaa.tool.event;

/**
 * Posted when a comment on a post was liked or unliked: the comment id, its new state ("1"/"0")
 * and its new like count. Some lists read isLike/likeCount, others commentIsLike/commentLikeCount;
 * both pairs hold the same values.
 */
public class CommentLikeEvent {

    public final String modId;
    public final String topicId;
    public final String commentId;
    public final String isLike;
    public final String likeCount;
    public final String commentIsLike;
    public final String commentLikeCount;

    public CommentLikeEvent(String modId, String topicId, String commentId, String isLike, String likeCount) {
        this.modId = modId;
        this.topicId = topicId;
        this.commentId = commentId;
        this.isLike = isLike;
        this.likeCount = likeCount;
        this.commentIsLike = isLike;
        this.commentLikeCount = likeCount;
    }
}
