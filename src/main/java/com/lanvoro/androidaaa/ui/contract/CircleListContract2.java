/*
 * Pairs a presenter with several list sources (circle, home, hot, posts by tag, mine, recommend,
 * following) and a like toggle with a view that shows circles and per-row like, collect and tread
 * states.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.ui.mvp.UserActions;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface CircleListContract2 {
    interface Presenter extends UserActions {
        void loadCircleList(boolean forceUpdate);
        void loadHomeList();
        void loadHotList(boolean forceUpdate);
        void loadPosts(int tagId, String model);
        void toggleLike(int id, String taskId, String flag);
        void loadMyList(boolean forceUpdate);
        void loadRecommend();
        void loadFollowing();
    }

    interface View2 extends MvpView<Presenter> {
        /**
         * Unlike the follow contract, this method receives the page number itself rather than
         * refresh and next-page flags.
         */
        void showCircles(List<CircleListEntity> data, int currentPage);
        void showNetworkError();
        void stopRefresh();
        /**
         * Row updates are addressed by list position, so the presenter must pass positions that
         * match the view's current list.
         */
        void updateCommentLike(int pos, String commentId, String isLike);
        void removeItem(int pos);
        void updateCollectStatus(String isCollection, int pos);
        void updateLikeStatus(String isLikes, int pos);
        void updateTreadStatus(String isTread, int pos);
        void showCircleCount(int totalCount);
    }
}
