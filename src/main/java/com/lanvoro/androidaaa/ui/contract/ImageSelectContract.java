package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.ui.mvp.LifecycleView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

import java.util.List;

public interface ImageSelectContract {

    interface ImageSelectPresenter extends LifecycleView {
        void showImageResult(String path, String imgSec);

        /**
         * Takes the path, token and type, then sec, then a second type string. Argument order must
         * match exactly because all five are strings.
         */
        void submitImages(String path, String token, String type, String sec, String type2);

        void uploadImage(String path, String token, String progress, String type);

        void showUploadError(String errMsg, String progress);
    }

    interface ImageSelectView extends MvpView<ImageSelectPresenter> {
        List<String> getImageList();

        String getImagePath();

        String getImageName();

        String getImageUrl();

        boolean hasImages();

        void clearImages();
    }
}
