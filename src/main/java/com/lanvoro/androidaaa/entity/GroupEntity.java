/*
 * Holds one group's fields as Strings and extends MultiItemEntity. Unlike CircleListEntity and
 * FavoriteEntity it does not implement Serializable, so it cannot be passed where a Serializable
 * is required. It has no logic beyond getters and setters, and every field is null until set.
 */
package com.lanvoro.androidaaa.entity;

public class GroupEntity extends MultiItemEntity {

    /**
     * GROUP and EMPTY are compile-time int constants, so their values are copied into callers at
     * compile time, and those callers must be recompiled if the values change.
     */
    public static final int GROUP = 1;
    public static final int EMPTY = 2;

    private String comment_count;
    private String group_id;
    private String group_name;
    /**
     * index_sort is text, so sorting groups by it without parsing puts "10" before "9".
     */
    private String index_sort;
    /**
     * topic_follow_count and comment_count are counts stored as text and need parsing before any
     * arithmetic.
     */
    private String topic_follow_count;
    private String inside_url;
    private String tg_id;
    private String pic_url;
    private String subtitle;
    /**
     * is_follow is a flag kept as a String, and this class defines no mapping from its text to
     * followed or not followed.
     */
    private String is_follow;
    private String name_intro;
    private String uid;

    public String getComment_count() {
        return comment_count;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getIndex_sort() {
        return index_sort;
    }

    public String getInside_url() {
        return inside_url;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public String getName_intro() {
        return name_intro;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTg_id() {
        return tg_id;
    }

    public String getTopic_follow_count() {
        return topic_follow_count;
    }

    public String getUid() {
        return uid;
    }

    public void setComment_count(String commentCount) {
        this.comment_count = commentCount;
    }

    public void setGroup_id(String groupId) {
        this.group_id = groupId;
    }

    public void setGroup_name(String groupName) {
        this.group_name = groupName;
    }

    public void setIndex_sort(String indexSort) {
        this.index_sort = indexSort;
    }

    public void setInside_url(String inside_url) {
        this.inside_url = inside_url;
    }

    public void setIs_follow(String isFollow) {
        this.is_follow = isFollow;
    }

    public void setName_intro(String nameIntro) {
        this.name_intro = nameIntro;
    }

    public void setPic_url(String picUrl) {
        this.pic_url = picUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTg_id(String tg_id) {
        this.tg_id = tg_id;
    }

    public void setTopic_follow_count(String topicFollowCount) {
        this.topic_follow_count = topicFollowCount;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
