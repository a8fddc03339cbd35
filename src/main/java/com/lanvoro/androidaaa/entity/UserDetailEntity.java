/*
 * Pairs a UserEntity with two counts held as strings. The fields have no access modifier, so
 * classes in the same package can read and write them directly, bypassing these accessors.
 */
package com.lanvoro.androidaaa.entity;

public class UserDetailEntity {

    String thread_info_count;
    String topic_count;
    UserEntity userinfo;

    public String getThread_info_count() {
        return thread_info_count;
    }

    public String getTopic_count() {
        return topic_count;
    }

    public UserEntity getUserinfo() {
        return userinfo;
    }

    public void setThread_info_count(String thread_info_count) {
        this.thread_info_count = thread_info_count;
    }

    public void setTopic_count(String topic_count) {
        this.topic_count = topic_count;
    }

    public void setUserinfo(UserEntity userinfo) {
        this.userinfo = userinfo;
    }
}
