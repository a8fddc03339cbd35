package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.UserCommentEntity;
import com.lanvoro.androidaaa.ui.mvp.LifecycleView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface UserCommentContract {

    interface UserCommentPresenter extends LifecycleView {
        /**
         * The result type arrives as a string and the result itself as an int code.
         */
        void showCommentResult(String type, int result);

    }

    /**
     * showComments takes the loaded page with flags for a refresh and for an error.
     */
    interface UserCommentView extends MvpView<UserCommentPresenter>{
        void showComments(List<UserCommentEntity> comments, boolean isRefresh, boolean isError);
    }
}
