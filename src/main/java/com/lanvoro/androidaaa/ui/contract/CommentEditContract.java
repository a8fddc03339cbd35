package com.lanvoro.androidaaa.ui.contract;

import android.os.Bundle;
import android.text.Editable;

import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface CommentEditContract {

    /**
     * The phone binding screen's presenter: the typed mobile and the submit tap.
     */
    interface Presenter extends MvpPresenter {
        void onTextChanged(Editable s);

        void onSubmit();
    }

    interface CommentEditView extends MvpPresenter {

        void setEditText(Editable editable);

        void clearEditText();
    }

    /**
     * Extends MvpView with the presenter type, so setPresenter receives a Presenter along with
     * the loading, error and toast hooks.
     */
    interface View2 extends MvpView<Presenter> {

        void navigateNext(Bundle bundle);

        String getConfirmPassword();

        String getPassword();

        void setSubmitEnabled(boolean enabled);

        String getMobile();
    }
}
