/*
 * Groups a list of PrivateMessageEntity items with a FromUser and a ToUser, each stored and
 * returned by reference through plain accessors. The msg list is neither copied nor checked, so
 * callers share the same list and must handle null before iterating.
 */
package com.lanvoro.androidaaa.entity;

import java.util.List;

public class MessageDetailEntity {
    private FromUser from_user;
    private List<PrivateMessageEntity> msg;
    private ToUser to_user;

    public FromUser getFrom_user() {
        return from_user;
    }

    public List<PrivateMessageEntity> getMsg() {
        return msg;
    }

    public ToUser getTo_user() {
        return to_user;
    }

    public void setFrom_user(FromUser from_user) {
        this.from_user = from_user;
    }

    public void setMsg(List<PrivateMessageEntity> msg) {
        this.msg = msg;
    }

    public void setTo_user(ToUser to_user) {
        this.to_user = to_user;
    }
}
