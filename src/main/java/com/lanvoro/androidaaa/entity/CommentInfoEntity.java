/*
 * Groups a comment count with two lists of CommentEntity. The count is a separate String, so
 * nothing keeps it equal to the sizes of the lists, and both lists are stored and returned by
 * reference and may be null.
 */
package com.lanvoro.androidaaa.entity;

import java.io.Serializable;
import java.util.List;

public class CommentInfoEntity implements Serializable {

    private String comment_count;
    private List<CommentEntity> list;
    private List<CommentEntity> god_comment_list;

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String commentCount) {
        this.comment_count = commentCount;
    }

    public List<CommentEntity> getGod_comment_list() {
        return god_comment_list;
    }

    public void setGod_comment_list(List<CommentEntity> god_comment_list) {
        this.god_comment_list = god_comment_list;
    }

    public List<CommentEntity> getList() {
        return list;
    }

    public void setList(List<CommentEntity> list) {
        this.list = list;
    }
}
