package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface ArticleInfoContract {

    interface ArticleInfoPresenter extends MvpPresenter {
        void changePassword();
    }

    /**
     * Supplies the current, new and confirmed passwords. The presenter side has only
     * changePassword and no error callback.
     */
    interface ArticleInfoView extends MvpView<ArticleInfoPresenter> {
        String getConfirmPassword();

        void onPasswordChanged();

        String getOldPassword();

        String getNewPassword();
    }
}
