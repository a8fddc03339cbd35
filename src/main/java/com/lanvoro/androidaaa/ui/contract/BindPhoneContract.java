/*
 * Pairs a presenter that checks a phone number as it is edited and logs in with a view that
 * supplies the mobile and password, toggles its submit control and moves on with a Bundle.
 */
package com.lanvoro.androidaaa.ui.contract;

import android.os.Bundle;
import android.text.Editable;

import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface BindPhoneContract {

    interface Presenter extends MvpPresenter {

        void login();

        void checkPhone(Editable s);
    }

    interface View2 extends MvpView<Presenter> {
        void setSubmitEnabled(boolean select);

        void navigateNext(Bundle bundle);

        String getMobile();

        String getPassword();
    }
}
