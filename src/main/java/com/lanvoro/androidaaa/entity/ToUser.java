package com.lanvoro.androidaaa.entity;

/**
 * The other party of a private conversation.
 */
public class ToUser {
    private String uid;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public String getUid() {
        return uid;
    }
}
