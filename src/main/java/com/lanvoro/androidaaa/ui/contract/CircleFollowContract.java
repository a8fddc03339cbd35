package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.ui.mvp.ActionView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface CircleFollowContract {

    /**
     * Extends ActionView, so this presenter also carries the play count, like, favorite, delete and tread
     * requests that ActionPresenter implements.
     */
    interface CircleFollowPresenter extends ActionView {
        void showFollowResult(String circleId, int result);

        void showJoinResult(int result, String circleName, String circleId);
    }

    interface CircleFollowView extends MvpView<CircleFollowPresenter> {
        void showCircles(List<CircleListEntity> circles, boolean isRefresh, boolean isError);

        void applyFollow(String circleId, int value);

        void showFollowState(int result);

        void showCircleInfo(int result, String circleName, String circleId);

        /**
         * Error and success both take the circle id and the int value in the same order as
         * applyFollow.
         */
        void showFollowError(String circleId, int value);

        void showFollowSuccess(String circleId, int value);
    }
}
