/*
 * Two int counters with plain accessors; as primitives they read 0 until set, so an absent value
 * and a real zero look the same to callers.
 */
package com.lanvoro.androidaaa.entity;

public class MessageCountEntity {
    private int user_message;
    private int msg_info;

    public int getMsg_info() {
        return msg_info;
    }

    public int getUser_message() {
        return user_message;
    }

    public void setMsg_info(int msg_info) {
        this.msg_info = msg_info;
    }

    public void setUser_message(int user_message) {
        this.user_message = user_message;
    }
}
