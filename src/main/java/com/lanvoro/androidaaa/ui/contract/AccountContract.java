/*
 * Pairs a presenter whose only action is submitFeedback with a view that supplies the text through
 * getContent and is told showSuccess.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface AccountContract {

    interface Presenter extends MvpPresenter {
        void submitFeedback();
    }

    interface View2 extends MvpView<Presenter> {
        String getContent();

        void showSuccess();
    }
}
