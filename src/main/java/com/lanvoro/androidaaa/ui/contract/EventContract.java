/*
 * Pairs a presenter that loads events by type and page index with a view that shows one event list
 * as a banner and another as the main list, then stops refreshing.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.EventEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface EventContract {

    interface Presenter extends MvpPresenter {
        void loadEvents(int type, int pageIndex);
    }

    interface View2 extends MvpView<Presenter> {
        void showBanner(List<EventEntity> data);

        void showEvents(List<EventEntity> data);

        void stopRefresh();
    }
}
