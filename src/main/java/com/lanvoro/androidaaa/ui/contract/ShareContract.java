/*
 * Pairs a presenter that submits a post from six string arguments with a view that supplies the
 * title, content, link, a checked state and an image list, and can dismiss its dialog.
 */
package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface ShareContract {

    interface Presenter extends MvpPresenter {
        void submitPost(String modId, String topicId, String commentId, String replyUid, String sourceImage, String parentId);


    }

    interface View2 extends MvpView<Presenter> {
        String getTitle();

        String getContent();

        String getLink();

        boolean isChecked();

        List<String> getImageList();

        void dismissDialog();
    }
}
