package com.lanvoro.androidaaa.ui.contract;

import android.os.Bundle;
import android.text.Editable;

import com.lanvoro.androidaaa.ui.mvp.LifecycleView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface CommentEditContract {

    interface CommentEditView extends LifecycleView {

        void setEditText(Editable editable);

        void clearEditText();
    }

    /**
     * Extends MvpView with the view type, so setPresenter receives a CommentEditView along with
     * the loading, error and toast hooks.
     */
    interface CommentEditPresenter extends MvpView<CommentEditView> {

        void parseArguments(Bundle bundle);

        String getTopicId();

        String getCommentText();

        void setSubmitEnabled(boolean enabled);

        String getContent();
    }
}
