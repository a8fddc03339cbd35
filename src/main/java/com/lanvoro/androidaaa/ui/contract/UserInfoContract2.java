/*
 * Declares what MinePresenter implements: show a cached user, refresh user info and message
 * counts, and route clicks, with a view that displays a user, refreshes counts and navigates.
 */
package com.lanvoro.androidaaa.ui.contract;

import android.os.Bundle;
import android.view.View;

import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface UserInfoContract2 {

    interface Presenter extends MvpPresenter {
        void showCachedUser();

        void onClick(View v);

        // 更新用户信息
        void loadUserInfo();

        void loadMessageCount();
    }

    interface View2 extends MvpView<Presenter> {
        void showUserInfo(UserEntity userEntity);

        void refreshCounts();

        /**
         * MinePresenter uses the Bundle form to pass a type extra and the boolean form for every
         * other target.
         */
        void navigateTo(Class<?> target, Bundle bundle);

        void navigateTo(Class<?> target, boolean finishCurrent);
    }
}
