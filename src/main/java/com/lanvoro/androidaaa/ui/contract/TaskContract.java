package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface TaskContract {
    /**
     * Register, bind and reset take the same mobile, password and SMS code arguments, in the same
     * order.
     */
    interface TaskPresenter extends MvpPresenter {
        void register(String mobile, String password, String smsCode);

        void sendSmsCode(String mobile);

        void bindPhone(String mobile, String password, String smsCode);

        void resetPassword(String mobile, String password, String smsCode);
    }

    interface TaskView extends MvpView<TaskPresenter> {
        void onRegistered();

        void onPasswordReset();

        void onSmsCodeSent();

        void onPhoneBound();
    }
}
