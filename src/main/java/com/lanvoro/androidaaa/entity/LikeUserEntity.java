/*
 * Each field is a private string with a getter and no setter; being Serializable, the object can
 * be put in an Intent extra.
 */
package com.lanvoro.androidaaa.entity;

import java.io.Serializable;

/**
 * A user who liked a post.
 */
public class LikeUserEntity implements Serializable {
    private String uid;
    private String nick_name;
    private String avatar;
    /**
     * Kept as text, so counting code must parse it.
     */
    private String fans_num;

    public String getAvatar() {
        return avatar;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getUid() {
        return uid;
    }
}
