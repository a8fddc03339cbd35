package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.UserCommentEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface UserCommentContract {

    interface UserCommentPresenter extends MvpPresenter {
        /**
         * The user id arrives as a string and the load mode as an int.
         */
        void loadComments(String uid, int mode);

    }

    /**
     * showComments takes the loaded page with flags for a refresh and for an error.
     */
    interface UserCommentView extends MvpView<UserCommentPresenter>{
        void showComments(List<UserCommentEntity> comments, boolean isRefresh, boolean isError);
    }
}
