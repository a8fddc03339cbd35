package com.lanvoro.androidaaa.entity;

/**
 * The sender of a private conversation (the user who asks for it).
 */
public class FromUser {
    private String uid;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public String getUid() {
        return uid;
    }
}
