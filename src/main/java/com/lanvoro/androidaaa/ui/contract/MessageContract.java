/*
 * Pairs a presenter that loads messages by page index with a view that gets each page, a flag to
 * clear existing data and a flag for more pages, and can hide its refresh indicator.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.MessageEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface MessageContract {

    interface Presenter extends MvpPresenter {
        void loadMessages(int pageIndex);
    }

    interface View2 extends MvpView<Presenter> {
        void hideRefresh();

        void showMessages(List<MessageEntity> results, boolean clearData, boolean hasMore);

    }
}
