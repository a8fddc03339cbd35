/*
 * Plain mutable holder of thirty String fields describing one liked item: text, author, topic,
 * image, video and voice details, each read and written only through its own getter and setter.
 * Nothing is computed, checked or defaulted, so a field stays null until its setter runs and
 * accepts any text, empty included. Instances are Serializable with no declared serialVersionUID,
 * so the runtime derives one from the class shape; adding, removing or retyping a field makes
 * previously serialized copies unreadable. MineLikeListEntity holds one of these as its info
 * field.
 */
package com.lanvoro.androidaaa.entity;

import java.io.Serializable;

public class LikeInfoEntity implements Serializable {

    private String title;
    private String from_link;
    private String author;
    private String prev_content;
    private String from;
    private String content;
    private String mod_id;
    private String nick_name;
    private String uid;
    /**
     * createdate and create_date are separate fields with separate accessors; setting one leaves
     * the other unchanged, so code that fills one and reads the other sees null.
     */
    private String createdate;
    private String lastupdatetime;
    /**
     * good is held as text, not as a number or boolean, so any comparison or arithmetic needs
     * parsing by the caller, and nothing here restricts what it contains.
     */
    private String good;
    private String news_id;
    private String create_date;
    private String avatar;
    private String topic_title;
    private String topic_id;
    private String topic_content;
    private String topic_url;
    private String topic_type;
    private String image;
    /**
     * image and imgurl are independent fields; neither getter falls back to the other when its own
     * value is null.
     */
    private String imgurl;
    private String vtime;
    /**
     * videourl and video_url are stored apart, as are vtime and video_time, so callers must read
     * the same spelling they wrote.
     */
    private String videourl;
    private String video_url;
    private String voice_url;
    /**
     * Durations such as voice_time and video_time are kept as raw strings, with no unit or format
     * imposed by this class.
     */
    private String voice_time;
    private String video_pic;
    private String video_time;
    private String video_id;


    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns only what setCreate_date stored, with no conversion; it never consults createdate.
     */
    public String getCreate_date() {
        return create_date;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getFrom() {
        return from;
    }

    public String getFrom_link() {
        return from_link;
    }

    public String getGood() {
        return good;
    }

    public String getImage() {
        return image;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getLastupdatetime() {
        return lastupdatetime;
    }

    public String getMod_id() {
        return mod_id;
    }

    public String getNews_id() {
        return news_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPrev_content() {
        return prev_content;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public String getTopic_type() {
        return topic_type;
    }

    public String getTopic_url() {
        return topic_url;
    }

    public String getUid() {
        return uid;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public String getVideo_time() {
        return video_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * Returns only videourl; a value stored through setVideo_url is not visible here.
     */
    public String getVideourl() {
        return videourl;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public String getVtime() {
        return vtime;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores the reference as given, null included, replacing any earlier value; every setter in
     * this class behaves the same way.
     */
    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFrom_link(String from_link) {
        this.from_link = from_link;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setLastupdatetime(String lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public void setMod_id(String mod_id) {
        this.mod_id = mod_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPrev_content(String prev_content) {
        this.prev_content = prev_content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public void setTopic_type(String topic_type) {
        this.topic_type = topic_type;
    }

    public void setTopic_url(String topic_url) {
        this.topic_url = topic_url;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public void setVtime(String vtime) {
        this.vtime = vtime;
    }
}
