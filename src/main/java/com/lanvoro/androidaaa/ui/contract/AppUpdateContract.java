/*
 * Declares the presenter and view for a tabbed screen. The presenter handles tab clicks, the home
 * tab, version checks, message counts, push topics, night mode, a mask and a task. The view
 * applies the results: it recolours tabs, toggles a red mark and night mode, opens pages from a
 * Bundle, schedules coin notices and shows a version dialog.
 */
package com.lanvoro.androidaaa.ui.contract;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.lanvoro.androidaaa.entity.VersionEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface AppUpdateContract {

    interface Presenter extends MvpPresenter {
        void onTabClicked(View view);

        void showHomeTab();

        void checkVersion();

        void loadMessageCount();

        void handleJpushTopic();

        void loadNightMode();

        void onMaskDismissed();

        void loadTask();
    }

    interface View2 extends MvpView<Presenter> {

        void setUncheckedTabs(int color);

        /**
         * This is the only View2 method that returns a value, and it hands the presenter a
         * framework object rather than data.
         */
        FragmentManager provideFragmentManager();

        void setHomeTabChecked(int color);

        void setChatTabChecked(int color);

        void setNightMode(boolean halfScreen);

        void openPage(Bundle bundle, int type);

        void scheduleCoinNotice(int coinNumber, String coinDay);

        void setFindTabChecked(int color);

        void setRedMarkVisible(boolean visible);

        void setMineTabChecked(int color);

        void showVersionDialog(VersionEntity bean);
    }
}
