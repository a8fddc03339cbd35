package com.lanvoro.androidaaa.tool.event;

/**
 * Posted by the reply list when a comment was liked or unliked. commentId is the liked comment,
 * parentId the top comment of the thread (equal to commentId when the top comment itself was
 * liked), isHot tells whether the thread sits in the hot list.
 */
public class CommentLikeChangedEvent {

    public final String modId;
    public final String tagId;
    public final String commentId;
    public final String parentId;
    public final String likeStatus;
    public final String likeCount;
    public final boolean isHot;

    public CommentLikeChangedEvent(String modId, String tagId, String commentId, String parentId,
                                   String likeStatus, String likeCount, boolean isHot) {
        this.modId = modId;
        this.tagId = tagId;
        this.commentId = commentId;
        this.parentId = parentId;
        this.likeStatus = likeStatus;
        this.likeCount = likeCount;
        this.isHot = isHot;
    }
}
