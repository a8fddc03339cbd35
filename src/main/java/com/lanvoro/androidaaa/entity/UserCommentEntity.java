/*
 * Holds one comment by a user together with the topic and group it belongs to: fifteen String
 * fields, each with a getter and setter that pass values through unchanged. Fields are null until
 * set and nothing checks or converts them. It is not Serializable.
 */
package com.lanvoro.androidaaa.entity;

public class UserCommentEntity {

    private String topic_url;
    private String nick_name;
    private String group_name;
    /**
     * comment_img is independent of video_pic; each getter returns only its own field, with no
     * fallback between them.
     */
    private String comment_img;
    /**
     * voice_url and voice_time are set separately and nothing ties them together, so one can be
     * present while the other is null.
     */
    private String voice_url;
    private String topic_id;
    private String avatar;
    private String video_pic;
    private String uid;
    private String mod_id;
    /**
     * topic_content and content are distinct fields; getContent returns only content.
     */
    private String topic_content;
    private String content;
    /**
     * comment_id, topic_id and group_id are strings, so equality tests need equals rather than ==,
     * and numeric ordering needs parsing, since "10" sorts before "9" as text.
     */
    private String comment_id;
    private String group_id;
    private String voice_time;

    public String getAvatar() {
        return avatar;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getComment_img() {
        return comment_img;
    }

    public String getContent() {
        return content;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getMod_id() {
        return mod_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getTopic_content() {
        return topic_content;
    }

    /**
     * Returns topic_id as stored; it is never derived from topic_url.
     */
    public String getTopic_id() {
        return topic_id;
    }

    public String getTopic_url() {
        return topic_url;
    }

    public String getUid() {
        return uid;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setComment_img(String comment_img) {
        this.comment_img = comment_img;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setMod_id(String mod_id) {
        this.mod_id = mod_id;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setTopic_url(String topic_url) {
        this.topic_url = topic_url;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }
}
