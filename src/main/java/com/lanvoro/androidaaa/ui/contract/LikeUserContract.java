/*
 * Pairs a presenter that loads users for an author and topic by type with a view that receives
 * each page plus flags for refresh and for whether another page exists.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.LikeUserEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface LikeUserContract {

    interface Presenter extends MvpPresenter {
        void loadLikeUsers(String authorId, String topicId, int type);
    }

    interface View2 extends MvpView<Presenter> {
        void showLikeUsers(List<LikeUserEntity> data, boolean isRefresh, boolean hasNextPage);

        void stopRefresh();
    }
}
