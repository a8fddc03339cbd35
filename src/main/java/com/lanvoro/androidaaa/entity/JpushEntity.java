/*
 * Holds three independent Strings, each with a getter and setter; nothing relates them to one
 * another, and each stays null until its setter runs.
 */
package com.lanvoro.androidaaa.entity;

public class JpushEntity {
    private String topic_id;
    private String topic_url;
    private String mod_id;

    public String getMod_id() {
        return mod_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getTopic_url() {
        return topic_url;
    }

    public void setMod_id(String mod_id) {
        this.mod_id = mod_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setTopic_url(String topic_url) {
        this.topic_url = topic_url;
    }
}
