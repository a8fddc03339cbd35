/*
 * Holds one private message: sender and receiver ids, content, date, read and status values, plus
 * the avatar and nick name shown with it, all as Strings with plain getters and setters. It
 * extends MultiItemEntity and defines the OWN and FRIEND codes. MessageDetailEntity keeps a list
 * of these.
 */
package com.lanvoro.androidaaa.entity;

public class PrivateMessageEntity extends MultiItemEntity {

    /**
     * OWN is 1 and FRIEND is 2; as static final ints they are inlined into callers at compile
     * time, so a value change needs those callers rebuilt.
     */
    public static final int OWN = 1;
    public static final int FRIEND = 2;

    /**
     * from_uid, to_uid and uid are three separate fields; none is derived from another, so
     * whichever one a caller compares against must have been set explicitly.
     */
    private String from_uid;
    private String create_date;
    private String id;
    private String read_status;
    private String to_uid;
    private String content;
    private String uid;
    /**
     * status and read_status are independent strings, and no set of allowed values is enforced for
     * either.
     */
    private String status;
    private String avatar;
    private String nick_name;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public String getId() {
        return id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getRead_status() {
        return read_status;
    }

    public String getStatus() {
        return status;
    }

    public String getTo_uid() {
        return to_uid;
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

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
