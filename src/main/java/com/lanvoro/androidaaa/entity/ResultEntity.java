package com.lanvoro.androidaaa.entity;

/**
 * The envelope of every answer from the server: status "1" on success, msg and the data.
 */
public class ResultEntity<T> {
    private String status;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }
}
