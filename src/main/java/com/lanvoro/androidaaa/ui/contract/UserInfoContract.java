/*
 * Links the profile screen to its presenter. Logout and edit profile take no arguments. The view
 * returns the avatar path, nickname, gender, birth date, birth place and introduction as strings,
 * shows a UserEntity and can refresh the profile.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface UserInfoContract {

    interface UserInfoPresenter extends MvpPresenter {

        void onLogout();

        void onEditProfile();
    }

    interface UserInfoView extends MvpView<UserInfoPresenter>{

        String getAvatarPath();

        String getNickname();

        String getGender();

        String getBirthDate();

        String getBirthPlace();

        String getIntroduction();

        void showUserInfo(UserEntity entity);

        void refreshProfile();
    }
}
