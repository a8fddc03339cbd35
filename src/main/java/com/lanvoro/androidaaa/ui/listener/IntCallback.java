/*
 * Single-method callback that hands an int position back to its caller.
 */
package com.lanvoro.androidaaa.ui.listener;

public interface IntCallback {
    void onPosition(int position);
}
