package com.lanvoro.androidaaa.ui.mvp;

/**
 * Start and stop callbacks that every presenter interface in the contracts extends.
 */
public interface MvpPresenter {
    void onStart();

    void onStop();
}
