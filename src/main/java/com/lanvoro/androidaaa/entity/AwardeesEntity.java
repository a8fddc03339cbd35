/*
 * Carries six String fields for one entry, read and written only through paired accessors; there
 * is no constructor or validation, so every getter returns null until its setter runs.
 */
package com.lanvoro.androidaaa.entity;

public class AwardeesEntity {

    private String nick_name;
    private String uid;
    /**
     * bet_num and num are kept as text, not numbers, so the caller must parse them before any
     * arithmetic or numeric sort; otherwise comparisons are by text.
     */
    private String bet_num;
    private String num;
    private String bet_date;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public String getBet_date() {
        return bet_date;
    }

    public String getBet_num() {
        return bet_num;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getNum() {
        return num;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBet_date(String betDate) {
        this.bet_date = betDate;
    }

    public void setBet_num(String betNum) {
        this.bet_num = betNum;
    }

    public void setNick_name(String nickName) {
        this.nick_name = nickName;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
