package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.ui.mvp.LifecycleView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface AccountContract {

    interface Presenter extends LifecycleView {
        void logout();
    }

    interface View2 extends MvpView<Presenter> {
        String getAccount();

        void onLogoutSuccess();
    }
}
