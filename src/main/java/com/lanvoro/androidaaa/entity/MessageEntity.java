/*
 * Mutable holder of twelve String fields for one message entry, each with a getter returning
 * exactly what its setter stored. Fields start null and nothing is validated or converted; unlike
 * several sibling entities it does not implement Serializable.
 */
package com.lanvoro.androidaaa.entity;

public class MessageEntity {

    private String avatar;
    private String nick_name;
    private String uid;
    /**
     * read_status is free text; any read or unread test is left to callers comparing the string,
     * so they must handle null themselves.
     */
    private String read_status;
    private String mod_id;
    private String type_name;
    private String content;
    private String create_date;
    private String id;
    private String img_url;
    private String info_id;
    /**
     * message_type is held as text; comparing it with an int code requires parsing first, and
     * Integer.parseInt throws NumberFormatException for null or non-digit content.
     */
    private String message_type;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_date() {
        return create_date;
    }

    /**
     * Returns the id string as stored; equality checks against another id need equals rather than
     * ==, since two equal strings may be different objects.
     */
    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getInfo_id() {
        return info_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public String getMod_id() {
        return mod_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getRead_status() {
        return read_status;
    }

    public String getType_name() {
        return type_name;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public void setMod_id(String mod_id) {
        this.mod_id = mod_id;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
