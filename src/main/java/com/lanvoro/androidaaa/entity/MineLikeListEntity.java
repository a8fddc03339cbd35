/*
 * Holds one row of a liked list: identifiers and a date as Strings plus a nested LikeInfoEntity
 * with the item's details, all exposed through plain accessors. It extends MultiItemEntity and
 * adds three public int kind codes. Being Serializable, it writes its info field along with
 * itself, which works because LikeInfoEntity is Serializable too.
 */
package com.lanvoro.androidaaa.entity;

import java.io.Serializable;

public class MineLikeListEntity extends MultiItemEntity implements Serializable {

    /**
     * IMAGE_TEXT 1, VIDEO 2 and VOICE 3 are distinct compile-time constants; callers compiled
     * against them inline the values, so changing one requires recompiling those callers.
     */
    public static final int VIDEO = 2;
    public static final int VOICE = 3;
    public static final int IMAGE_TEXT = 1;
    private LikeInfoEntity info;
    private String create_date;
    private String mod_id;
    private String to_uid;
    private String topic_id;
    private String uid;

    public String getCreate_date() {
        return create_date;
    }

    /**
     * Returns the nested object itself, not a copy, so changes made through it alter this row; it
     * stays null until setInfo runs.
     */
    public LikeInfoEntity getInfo() {
        return info;
    }

    public String getMod_id() {
        return mod_id;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getUid() {
        return uid;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setInfo(LikeInfoEntity info) {
        this.info = info;
    }

    public void setMod_id(String mod_id) {
        this.mod_id = mod_id;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
