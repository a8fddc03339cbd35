package com.lanvoro.androidaaa.ui.contract;

import android.os.Bundle;
import android.text.Editable;

import cn.sharesdk.framework.Platform;

import com.lanvoro.androidaaa.ui.mvp.LifecycleView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface ThirdPartyLoginContract {

    interface Presenter extends LifecycleView {
        void submit();

        void onMobileChanged(Editable s);

        void loginWithPlatform();

        void authorize(Platform platform);
    }

    interface View2 extends MvpView<Presenter> {
        void setSubmitEnabled(boolean select);

        void startVerifyCodeActivity(Bundle bundle);

        String getMobile();

        String getPassword();

        void dismissLoading();

        String getVerifyCode();

        String getOpenId();
    }
}
