/*
 * Pairs a presenter that loads comments by page with a view that shows each page with clear and
 * has-more flags, stops refreshing and shows a load error.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.UserCommentEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface UserCommentContract2 {

    interface Presenter extends MvpPresenter {
        void loadComments(int currentPage);
    }

    interface View2 extends MvpView<Presenter> {
        void showComments(List<UserCommentEntity> results, boolean clearData, boolean hasMore);

        void stopRefreshing();

        void showLoadError();
    }
}
