/*
 * Holds six String values, one for each named task, with a getter and setter for each and no other
 * behaviour; every value is null until set.
 */
package com.lanvoro.androidaaa.entity;

public class DayTask {

    /**
     * All six are text rather than numbers or booleans, so the caller must parse any status or
     * count held in them; this class imposes no format.
     */
    private String every_open_app;
    private String share_firends;
    /**
     * share_qq_spec and every_open_app have no f_-prefixed counterpart in FirstTask, unlike the
     * four send and share fields here.
     */
    private String share_qq_spec;
    private String send_barrage;
    private String send_topic;
    private String send_comment;

    public String getEvery_open_app() {
        return every_open_app;
    }

    public String getSend_barrage() {
        return send_barrage;
    }

    public String getSend_comment() {
        return send_comment;
    }

    public String getSend_topic() {
        return send_topic;
    }

    public String getShare_firends() {
        return share_firends;
    }

    public String getShare_qq_spec() {
        return share_qq_spec;
    }

    public void setEvery_open_app(String everyOpenApp) {
        this.every_open_app = everyOpenApp;
    }

    public void setSend_barrage(String sendBarrage) {
        this.send_barrage = sendBarrage;
    }

    public void setSend_comment(String sendComment) {
        this.send_comment = sendComment;
    }

    public void setSend_topic(String sendTopic) {
        this.send_topic = sendTopic;
    }

    public void setShare_firends(String shareFirends) {
        this.share_firends = shareFirends;
    }

    public void setShare_qq_spec(String shareQqSpec) {
        this.share_qq_spec = shareQqSpec;
    }
}
