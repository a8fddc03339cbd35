package com.lanvoro.androidaaa.ui.mvp;

/**
 * Start and stop callbacks that every view interface in the contracts extends.
 */
public interface LifecycleView {
    void onStart();

    void onStop();
}
