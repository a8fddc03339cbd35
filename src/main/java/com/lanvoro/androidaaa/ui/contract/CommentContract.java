/*
 * Links a comment list screen to its presenter, which requests comments and toggles a like on one
 * of them. The view shows comment pages with refresh and empty flags and updates one row's like
 * state by position.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.CommentEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface CommentContract {

    interface CommentPresenter extends MvpPresenter {
        void toggleCommentLike(int position, String commentId, String isLike);

        /**
         * The id, content and sec arguments are strings, and only the last one, min, is an int.
         */
        void requestComments(String id, String content, String sec, int min);
    }

    interface CommentView extends MvpView<CommentPresenter> {
        void stopRefresh();

        void showComments(List<CommentEntity> comments, boolean isRefresh, boolean isEmpty);

        /**
         * The view gets only the row position and the new flag, without the comment id that
         * toggleCommentLike was given.
         */
        void updateCommentLike(int position, String isLike);
    }
}
