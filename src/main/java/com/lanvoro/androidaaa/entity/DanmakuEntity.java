package com.lanvoro.androidaaa.entity;

/**
 * A danmaku of a video: status is "1" when the viewer liked it, video_time the position in
 * milliseconds. The player also builds one locally for a danmaku it has just sent.
 */
public class DanmakuEntity {
    private String id;
    private String content;
    private String likes_num;
    private String status;
    private String uid;
    private String video_id;
    private String video_time;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getLikes_num() {
        return likes_num;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikes_num(String likes_num) {
        this.likes_num = likes_num;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }
}
