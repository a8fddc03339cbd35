/*
 * Holds one comment's author, reply target, text, voice, image and like fields, plus a child list
 * of further CommentEntity objects, so comments form a tree of any depth. It is Serializable and
 * none of its fields is transient, so serializing one comment also writes its whole child subtree
 * and the local voiceIsPlaying flag.
 */
package com.lanvoro.androidaaa.entity;

import java.io.Serializable;
import java.util.List;

public class CommentEntity implements Serializable {

    private String id;
    private String uid;
    /**
     * pid and the to_ fields are stored exactly as given; nothing here checks that they refer to
     * an existing comment or user.
     */
    private String pid;
    private String nick_name;
    private String to_nick_name;
    private String to_uid;
    private String content;
    private String avatar;
    /**
     * comment_voice and comment_voice_time are independent Strings, so one can be set while the
     * other is still null.
     */
    private String comment_voice;
    private String comment_voice_time;
    private String comment_is_like;
    private String create_date;
    /**
     * comment_like_count and likes_num are two separate counts kept as text; neither setter
     * updates the other.
     */
    private String comment_like_count;
    private String likes_num;
    private String comment_img;
    private List<CommentEntity> child;
    /**
     * Primitive boolean, so a new comment starts as not playing and the value is never null.
     */
    private boolean voiceIsPlaying;

    public boolean isVoiceIsPlaying() {
        return voiceIsPlaying;
    }

    public void setVoiceIsPlaying(boolean voiceIsPlaying) {
        this.voiceIsPlaying = voiceIsPlaying;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nickName) {
        this.nick_name = nickName;
    }

    public String getTo_nick_name() {
        return to_nick_name;
    }

    public void setTo_nick_name(String toNickName) {
        this.to_nick_name = toNickName;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String toUid) {
        this.to_uid = toUid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getComment_voice() {
        return comment_voice;
    }

    public void setComment_voice(String commentVoice) {
        this.comment_voice = commentVoice;
    }

    public String getComment_voice_time() {
        return comment_voice_time;
    }

    public void setComment_voice_time(String commentVoiceTime) {
        this.comment_voice_time = commentVoiceTime;
    }

    public String getComment_is_like() {
        return comment_is_like;
    }

    public void setComment_is_like(String commentIsLike) {
        this.comment_is_like = commentIsLike;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String createDate) {
        this.create_date = createDate;
    }

    public String getComment_like_count() {
        return comment_like_count;
    }

    public void setComment_like_count(String commentLikeCount) {
        this.comment_like_count = commentLikeCount;
    }

    public String getLikes_num() {
        return likes_num;
    }

    public void setLikes_num(String likesNum) {
        this.likes_num = likesNum;
    }

    public String getComment_img() {
        return comment_img;
    }

    public void setComment_img(String commentImg) {
        this.comment_img = commentImg;
    }

    /**
     * Returns the stored child list directly, not a copy. It is null when no children were set, so
     * code that walks the tree must check for null at each level.
     */
    public List<CommentEntity> getChild() {
        return child;
    }

    /**
     * Stores the caller's list reference. The list must not contain this comment or one of its
     * ancestors, or any recursion over children never ends.
     */
    public void setChild(List<CommentEntity> child) {
        this.child = child;
    }
}
