/*
 * Pairs a presenter for phone login, registration and authorization through a ShareSDK Platform
 * with a view. The view supplies login and register credentials separately, marks the phone as
 * valid or not, starts code verification with a Bundle and reports a successful login.
 */
package com.lanvoro.androidaaa.ui.contract;

import android.os.Bundle;
import android.text.Editable;

import cn.sharesdk.framework.Platform;

import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface ThirdPartyLoginContract {

    interface Presenter extends MvpPresenter {
        void login();

        void verifyPhone(Editable s);

        void openRegister();

        void authorize(Platform platform);
    }

    interface View2 extends MvpView<Presenter> {
        void showPhoneValid(boolean select);

        void startVerifyCode(Bundle bundle);

        String getMobile();

        String getPassword();

        void onLoginSuccess();

        String getRegisterMobile();

        String getRegisterPassword();
    }
}
