/*
 * Holds eight String values, one for each named task, each with a getter and setter and no logic;
 * values start null and are stored exactly as passed.
 */
package com.lanvoro.androidaaa.entity;

public class FirstTask {

    /**
     * likes, indiana, login and likes_friend have no prefix, while the last four share f_. The
     * accessor names copy the field names exactly, f_ prefix and underscores included.
     */
    private String likes;
    private String indiana;
    private String login;
    private String likes_friend;
    /**
     * Every value is text, so the caller must parse any count or done state held in it, and null
     * means the setter was never called.
     */
    private String f_share_firends;
    private String f_send_topic;
    private String f_send_comment;
    private String f_send_barrage;

    public String getLikes() {
        return likes;
    }

    public String getIndiana() {
        return indiana;
    }

    public String getLogin() {
        return login;
    }

    public String getLikes_friend() {
        return likes_friend;
    }

    public String getF_share_firends() {
        return f_share_firends;
    }

    public String getF_send_topic() {
        return f_send_topic;
    }

    public String getF_send_comment() {
        return f_send_comment;
    }

    public String getF_send_barrage() {
        return f_send_barrage;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setIndiana(String indiana) {
        this.indiana = indiana;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setLikes_friend(String likesFriend) {
        this.likes_friend = likesFriend;
    }

    public void setF_share_firends(String fShareFirends) {
        this.f_share_firends = fShareFirends;
    }

    public void setF_send_topic(String fSendTopic) {
        this.f_send_topic = fSendTopic;
    }

    public void setF_send_comment(String fSendComment) {
        this.f_send_comment = fSendComment;
    }

    public void setF_send_barrage(String fSendBarrage) {
        this.f_send_barrage = fSendBarrage;
    }
}
