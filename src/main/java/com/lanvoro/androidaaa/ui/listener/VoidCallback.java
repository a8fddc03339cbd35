/*
 * Single-method callback that signals completion to its listener and carries no value.
 */
package com.lanvoro.androidaaa.ui.listener;

public interface VoidCallback {
    void onComplete();
}
