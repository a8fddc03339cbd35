/*
 * Wraps one stored item: its own id, date, mod_id and topic_id, plus a nested LikeInfoEntity in
 * info, which the getter returns as the same object, not a copy. It extends MultiItemEntity and is
 * Serializable, so serializing it also serializes a non-null info, and that object must itself be
 * Serializable for serialization to succeed.
 */
package com.lanvoro.androidaaa.entity;

import java.io.Serializable;

public class FavoriteEntity extends MultiItemEntity implements Serializable {

    public static final int IMAGE_TEXT = 1;
    public static final int VIDEO = 2;
    public static final int VOICE = 3;

    private String create_date;
    private String id;
    private String mod_id;
    private LikeInfoEntity info;
    private String topic_id;

    public String getCreate_date() {
        return create_date;
    }

    public String getId() {
        return id;
    }

    public LikeInfoEntity getInfo() {
        return info;
    }

    public String getMod_id() {
        return mod_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setCreate_date(String createDate) {
        this.create_date = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo(LikeInfoEntity info) {
        this.info = info;
    }

    public void setMod_id(String modId) {
        this.mod_id = modId;
    }

    public void setTopic_id(String topicId) {
        this.topic_id = topicId;
    }

}
