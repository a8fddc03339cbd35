package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.ui.mvp.UserActions;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface CircleFollowContract {

    /**
     * Extends UserActions, so this presenter also carries the play count, like, favorite, delete and tread
     * requests that ActionPresenter implements.
     */
    interface CircleFollowPresenter extends UserActions {
        void loadCircles(String uid, int mode);

        void toggleCommentLike(int position, String commentId, String isLike);
    }

    interface CircleFollowView extends MvpView<CircleFollowPresenter> {
        void showCircles(List<CircleListEntity> circles, boolean isRefresh, boolean isError);

        void updateLikeStatus(String isLike, int position);

        void removeItem(int position);

        void updateCommentLike(int position, String commentId, String isLike);

        /**
         * Tread and collect results both take the new flag and the row position in the same order
         * as updateLikeStatus.
         */
        void updateTreadStatus(String isTread, int position);

        void updateCollectStatus(String isCollect, int position);
    }
}
