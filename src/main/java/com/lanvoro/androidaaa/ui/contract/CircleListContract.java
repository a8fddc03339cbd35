package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.ui.mvp.UserActions;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface CircleListContract {

    /**
     * Extends UserActions, so the circle list presenter also carries the play count, like, favorite,
     * delete and tread requests.
     */
    interface CircleListPresenter extends UserActions {
        void toggleCommentLike(int position, String commentId, String isLike);

        void loadNewCircles(String groupId, int mode);

        void loadHotCircles(String groupId, int mode);
    }

    interface CircleListView extends MvpView<CircleListPresenter> {
        /**
         * A fourth flag, isMyCircle, is passed along with the refresh and error flags.
         */
        void showCircles(List<CircleListEntity> circles, boolean isRefresh, boolean isError, boolean isMyCircle);

        void updateLikeStatus(String isLike, int position);

        void removeItem(int position);

        void updateCommentLike(int position, String commentId, String isLike);

        /**
         * Tread and collect results both take the new flag and the row position in the same order
         * as updateLikeStatus.
         */
        void updateTreadStatus(String isTread, int position);

        void updateCollectStatus(String isCollect, int position);

        void stopRefresh();
    }
}
