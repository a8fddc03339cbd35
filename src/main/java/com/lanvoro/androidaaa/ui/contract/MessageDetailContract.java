package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.MessageDetailEntity;
import com.lanvoro.androidaaa.ui.mvp.LifecycleView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface MessageDetailContract {

    interface MessageDetailPresenter extends LifecycleView {

        /**
         * A reply targets an existing message id with an int type, while sendMessage starts a new
         * one with a title.
         */
        void sendReply(String msgId, String touid, int type);

        void sendMessage(String msgTitle, String touid, String content);
    }

    interface MessageDetailView extends MvpView<MessageDetailPresenter> {
        void showSentMessage();

        void stopRefresh();

        void showMessageDetail(MessageDetailEntity messages, boolean isRefresh, boolean isError);
    }
}
