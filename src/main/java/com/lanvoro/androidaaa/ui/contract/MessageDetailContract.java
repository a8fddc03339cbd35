package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.MessageDetailEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface MessageDetailContract {

    interface MessageDetailPresenter extends MvpPresenter {

        /**
         * Loads a page of the talk between two users with an int load mode, while sendMessage sends
         * new content from one user to the other.
         */
        void loadMessages(String fromUid, String uid, int mode);

        void sendMessage(String sendId, String recvId, String content);
    }

    interface MessageDetailView extends MvpView<MessageDetailPresenter> {
        void showSentMessage();

        void stopRefresh();

        void showMessageDetail(MessageDetailEntity messages, boolean isRefresh, boolean isError);
    }
}
