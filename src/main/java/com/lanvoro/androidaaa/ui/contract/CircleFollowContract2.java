package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.ui.mvp.ActionView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface CircleFollowContract2 {
    interface Presenter extends ActionView {
        void loadCircles(int currentPage, int isRefresh);
    }

    interface View2 extends MvpView<Presenter> {
        void hideRefreshing();
        void showCircles(List<CircleListEntity> data, boolean isRefresh, boolean hasNextPage);
        void showFollowStatus(String uid, int status);
        void showFollowResult(String uid, int status);
        void showUnfollowResult(String uid, int status);
        void showCircleCount(int totalCount);
    }
}
