/*
 * Holds one event's fields as Strings behind getters and setters, and is Serializable so an
 * instance can be passed whole where a Serializable is accepted. No field is parsed or checked
 * here, so dates, sort order and flags all stay raw text.
 */
package com.lanvoro.androidaaa.entity;

import java.io.Serializable;

public class EventEntity implements Serializable {

    /**
     * sort is a String, so ordering events by it without parsing compares text, and "10" comes
     * before "9".
     */
    private String sort;
    private String create_date;
    /**
     * event_url and event_pic are kept as given with no URL parsing, so a malformed or empty value
     * passes through unchanged.
     */
    private String event_url;
    private String event_type;
    /**
     * event_removed, event_active and is_poling hold flag values as text, and this class defines
     * no mapping from that text to true or false.
     */
    private String event_removed;
    private String event_title;
    private String event_content;
    private String event_pic;
    private String is_poling;
    /**
     * The start and end dates are independent Strings; nothing here checks their format or that
     * the start is not after the end.
     */
    private String event_start_date;
    private String event_end_date;
    /**
     * event_id, topic_id and mod_id are separate identifiers with separate setters, and setting
     * one never changes another.
     */
    private String event_id;
    private String event_active;
    private String topic_id;
    private String mod_id;

    public String getCreate_date() {
        return create_date;
    }

    public String getEvent_active() {
        return event_active;
    }

    public String getEvent_content() {
        return event_content;
    }

    public String getEvent_end_date() {
        return event_end_date;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getEvent_pic() {
        return event_pic;
    }

    public String getEvent_removed() {
        return event_removed;
    }

    public String getEvent_start_date() {
        return event_start_date;
    }

    public String getEvent_title() {
        return event_title;
    }

    public String getEvent_type() {
        return event_type;
    }

    public String getEvent_url() {
        return event_url;
    }

    public String getIs_poling() {
        return is_poling;
    }

    public String getMod_id() {
        return mod_id;
    }

    public String getSort() {
        return sort;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setCreate_date(String createDate) {
        this.create_date = createDate;
    }

    public void setEvent_active(String eventActive) {
        this.event_active = eventActive;
    }

    public void setEvent_content(String eventContent) {
        this.event_content = eventContent;
    }

    public void setEvent_end_date(String eventEndDate) {
        this.event_end_date = eventEndDate;
    }

    public void setEvent_id(String eventId) {
        this.event_id = eventId;
    }

    public void setEvent_pic(String eventPic) {
        this.event_pic = eventPic;
    }

    public void setEvent_removed(String eventRemoved) {
        this.event_removed = eventRemoved;
    }

    public void setEvent_start_date(String eventStartDate) {
        this.event_start_date = eventStartDate;
    }

    public void setEvent_title(String eventTitle) {
        this.event_title = eventTitle;
    }

    public void setEvent_type(String eventType) {
        this.event_type = eventType;
    }

    public void setEvent_url(String eventUrl) {
        this.event_url = eventUrl;
    }

    public void setIs_poling(String isPoling) {
        this.is_poling = isPoling;
    }

    public void setMod_id(String modId) {
        this.mod_id = modId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTopic_id(String topicId) {
        this.topic_id = topicId;
    }
}
