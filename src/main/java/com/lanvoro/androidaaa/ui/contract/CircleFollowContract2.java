/*
 * Pairs a presenter, built on UserActions rather than MvpPresenter, that loads dynamics by type
 * and mode with a view. The view shows pages of circles, reports collect, like and tread results
 * by list position, and removes items.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.ui.mvp.UserActions;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface CircleFollowContract2 {
    interface Presenter extends UserActions {
        void loadDynamics(int type, int mode);
    }

    interface View2 extends MvpView<Presenter> {
        void stopRefreshing();
        void showCircles(List<CircleListEntity> data, boolean isRefresh, boolean hasNextPage);
        void onCollectResult(String status, int position);
        void onLikeResult(String status, int position);
        void onTreadResult(String status, int position);
        void removeItem(int position);
    }
}
