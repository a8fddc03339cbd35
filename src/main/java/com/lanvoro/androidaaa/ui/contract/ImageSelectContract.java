package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface ImageSelectContract {

    interface ImageSelectPresenter extends MvpPresenter {
        void postImages(String circleType, String groupId);

        /**
         * Takes the circle type, group id, video path, cover path and duration. Argument order must
         * match exactly because all five are strings.
         */
        void postVideo(String circleType, String groupId, String videoPath, String coverPath, String duration);

        void postVoice(String circleType, String groupId, String voicePath, String duration);

        void postLink(String circleType, String groupId);
    }

    interface ImageSelectView extends MvpView<ImageSelectPresenter> {
        List<String> getImageList();

        String getContent();

        String getLinkCover();

        String getLinkUrl();

        boolean isRecording();

        void onPostCreated();
    }
}
