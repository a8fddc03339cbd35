package com.lanvoro.androidaaa.entity;

/**
 * A user's place in a rank by likes received; type is the period, "1" day, "2" week, "3" month.
 */
public class RankEntity {
    private String uid;
    private String nick_name;
    private String avatar;
    private String likes_num;
    private String fans_num;
    private String type;

    public String getAvatar() {
        return avatar;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getLikes_num() {
        return likes_num;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }
}
