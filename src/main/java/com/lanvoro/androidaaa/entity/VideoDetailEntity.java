/*
 * Holds one video's details: media addresses, counts, like and tread flags, uploader info and a
 * list of CommentEntity items, with a getter and setter per field passing values through
 * unchanged. All scalar fields are Strings, so counts and flags need parsing or string comparison
 * by callers. It is Serializable, and serializing an instance also serializes the comments list,
 * which succeeds only if the list and every CommentEntity in it are serializable.
 */
package com.lanvoro.androidaaa.entity;

import java.io.Serializable;
import java.util.List;

public class VideoDetailEntity implements Serializable {

    private String avatar;
    /**
     * upload_video_url, videourl and sourceurl are three separate fields; no getter falls back to
     * another when its own value is null.
     */
    private String upload_video_url;
    /**
     * is_likes and is_tread hold flags as text; nothing keeps them mutually exclusive or in step
     * with likes_count and tread_num.
     */
    private String is_likes;
    private String is_tread;
    /**
     * Counts such as tread_num, comment_count, barrage_count, viewcount and likes_count are
     * strings; adding 1 to "9" needs Integer.parseInt first, otherwise concatenation yields "91".
     */
    private String tread_num;
    private String comment_count;
    private String barrage_count;
    private String viewcount;
    private String title;
    private String imgurl;
    private String vtime;
    private String uid;
    private String nick_name;
    private String likes_count;
    private String mod_id;
    private String videourl;
    private String video_id;
    private String createdate;
    /**
     * The list reference is stored and returned as is, so callers share it; it is null until
     * setComments runs, so iterate only after a null check.
     */
    private List<CommentEntity> comments;
    private String sourceurl;


    public String getAvatar() {
        return avatar;
    }

    public String getBarrage_count() {
        return barrage_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public List<CommentEntity> getComments() {
        return comments;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getIs_likes() {
        return is_likes;
    }

    public String getIs_tread() {
        return is_tread;
    }

    public String getLikes_count() {
        return likes_count;
    }

    public String getMod_id() {
        return mod_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public String getTitle() {
        return title;
    }

    public String getTread_num() {
        return tread_num;
    }

    public String getUid() {
        return uid;
    }

    public String getUpload_video_url() {
        return upload_video_url;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getViewcount() {
        return viewcount;
    }

    public String getVtime() {
        return vtime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBarrage_count(String barrage_count) {
        this.barrage_count = barrage_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Replaces only the reference; later changes to the caller's list show through this object.
     */
    public void setComments(List<CommentEntity> comments) {
        this.comments = comments;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setIs_likes(String is_likes) {
        this.is_likes = is_likes;
    }

    public void setIs_tread(String is_tread) {
        this.is_tread = is_tread;
    }

    public void setLikes_count(String likes_count) {
        this.likes_count = likes_count;
    }

    public void setMod_id(String mod_id) {
        this.mod_id = mod_id;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTread_num(String tread_num) {
        this.tread_num = tread_num;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpload_video_url(String upload_video_url) {
        this.upload_video_url = upload_video_url;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public void setVtime(String vtime) {
        this.vtime = vtime;
    }
}
