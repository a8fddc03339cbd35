package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.ui.mvp.ActionView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface CircleListContract {

    /**
     * Extends ActionView, so the circle list presenter also carries the play count, like, favorite,
     * delete and tread requests.
     */
    interface CircleListPresenter extends ActionView {
        void showCircleJoin(int status, String circleId, String circleName);

        void showCircleFollow(String circleId, int value);

        void showCircleUnfollow(String circleId, int value);
    }

    interface CircleListView extends MvpView<CircleListPresenter> {
        /**
         * A fourth flag, isMyCircle, is passed along with the refresh and error flags.
         */
        void showCircles(List<CircleListEntity> circles, boolean isRefresh, boolean isError, boolean isMyCircle);

        void applyCircleFollow(String circleId, int value);

        void showCircleCount(int count);

        void showCircleDetail(int status, String circleId, String circleName);

        /**
         * Error and success both take the circle id and int value in the same order as
         * applyCircleFollow.
         */
        void showFollowError(String circleId, int value);

        void showFollowSuccess(String circleId, int value);

        void stopRefresh();
    }
}
