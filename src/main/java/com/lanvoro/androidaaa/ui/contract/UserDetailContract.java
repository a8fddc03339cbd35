/*
 * Links the user detail screen to its presenter. The presenter loads a user's detail and, in a
 * separate call, the follow state, and it sends follow requests. The view gets the detail entity
 * and the follow state as a string.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.UserDetailEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface UserDetailContract {

    interface UserDetailPresenter extends MvpPresenter {
        /**
         * Follows or unfollows a user, unlike UserActions.requestPlayCount, which counts a video
         * play.
         */
        void requestFollow(String binderId, String mod);

        void loadUserDetail(String userId);

        /**
         * The follow state comes back through showFollowState, apart from showUserDetail.
         */
        void loadFollowState(String userId);
    }

    interface UserDetailView extends MvpView<UserDetailPresenter> {
        void showUserDetail(UserDetailEntity entity);

        void showFollowState(String status);
    }
}
