/*
 * Single-method callback that delivers one String result to its listener.
 */
package com.lanvoro.androidaaa.ui.listener;

public interface StringCallback {
    void onResult(String content);
}
