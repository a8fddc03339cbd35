package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.ui.mvp.ActionView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface CircleListContract2 {
    interface Presenter extends ActionView {
        void loadCircles(boolean isRefresh);
        void loadMore();
        void loadJoined(boolean isJoin);
        void joinCircle(int typeId, String isGroup);
        void joinCircleWithMessage(int typeId, String message, String isGroup);
        void setRefreshing(boolean refreshing);
        void refreshList();
        void cancelRefresh();
    }

    interface View2 extends MvpView<Presenter> {
        void showCircles(List<CircleListEntity> data, int currentPage);
        void showLoading();
        void hideLoading();
        void showJoinResult(int typeId, String message, String isGroup);
        void showJoinStatus(int isJoin);
        void showFollowStatus(String uid, int status);
        void showFollowResult(String uid, int status);
        void showUnfollowResult(String uid, int status);
        void showCircleCount(int totalCount);
    }
}
