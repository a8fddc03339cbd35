/*
 * Mutable holder of twenty-one String fields for one user: identity, profile text, counts,
 * credentials and a token, each exposed through a getter and setter that pass values through
 * unchanged. Nothing is validated or converted, so counts such as fans_num need parsing by
 * callers, and a null field stays null. It is Serializable with no serialVersionUID and no
 * transient fields, so every field, pass_word and token included, goes into the serialized form,
 * and any change to the field list changes the derived class version.
 */
package com.lanvoro.androidaaa.entity;

import java.io.Serializable;

public class UserEntity implements Serializable {

    private String uid;
    /**
     * user_likes_num, likes_person, follow_num and fans_num hold counts as text; Integer.parseInt
     * on them throws NumberFormatException for null or non-digit content, so callers must parse
     * defensively.
     */
    private String user_likes_num;
    private String likes_person;
    private String follow_num;
    private String fans_num;
    private String mobile;
    private String true_name;
    private String nick_name;
    private String avatar;
    private String pass_word;
    private String type;
    private String gender;
    private String introduction;
    private String birth_place;
    /**
     * birth_date and age are stored separately; age is never computed from birth_date, so the two
     * can disagree.
     */
    private String birth_date;
    private String age;
    private String point;
    private String like_games;
    private String state;
    /**
     * setToken simply replaces the stored value and getToken returns it as stored; no expiry or
     * refresh logic exists in this class.
     */
    private String token;
    /**
     * is_fans is text rather than a boolean, so a caller's test must compare the string value and
     * treat null explicitly.
     */
    private String is_fans;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public String getBirth_place() {
        return birth_place;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public String getGender() {
        return gender;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIs_fans() {
        return is_fans;
    }

    public String getLike_games() {
        return like_games;
    }

    public String getLikes_person() {
        return likes_person;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPass_word() {
        return pass_word;
    }

    public String getPoint() {
        return point;
    }

    public String getState() {
        return state;
    }

    public String getToken() {
        return token;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_likes_num() {
        return user_likes_num;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public void setBirth_place(String birth_place) {
        this.birth_place = birth_place;
    }

    public void setFans_num(String fans_num) {
        this.fans_num = fans_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIs_fans(String is_fans) {
        this.is_fans = is_fans;
    }

    public void setLike_games(String like_games) {
        this.like_games = like_games;
    }

    public void setLikes_person(String likes_person) {
        this.likes_person = likes_person;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPass_word(String pass_word) {
        this.pass_word = pass_word;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Changing uid does not touch token or any other field; each setter affects only its own
     * field.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_likes_num(String user_likes_num) {
        this.user_likes_num = user_likes_num;
    }
}
