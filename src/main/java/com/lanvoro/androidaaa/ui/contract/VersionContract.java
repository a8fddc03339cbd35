package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.VersionEntity;
import com.lanvoro.androidaaa.ui.mvp.LifecycleView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface VersionContract {

    /**
     * The view drives the update flow, from the download prompt through download and install, or
     * cancels it.
     */
    interface VersionPresenter extends LifecycleView {
        void showDownloadUpdate();

        void startDownload();

        void installUpdate();

        void cancelDownload();
    }

    interface VersionView extends MvpView<VersionPresenter> {
        void checkVersion();

        void showVersion(VersionEntity entity);

        void showUpdateMessage(String msg);
    }
}
