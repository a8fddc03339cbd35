/*
 * Links the private message list to its presenter, which loads pages by an int mode; the view
 * shows each page with refresh and empty flags and stops refreshing.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.PrivateMessageEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface MessageListContract {

    interface MessageListPresenter extends MvpPresenter {

        void loadMessages(int mode);
    }

    interface MessageListView extends MvpView<MessageListPresenter> {
        void stopRefresh();

        void showMessages(List<PrivateMessageEntity> messages, boolean isRefresh, boolean isEmpty);
    }
}
