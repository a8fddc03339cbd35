package com.lanvoro.androidaaa.ui.contract;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.lanvoro.androidaaa.entity.VersionEntity;
import com.lanvoro.androidaaa.ui.mvp.LifecycleView;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface AppUpdateContract {

    interface Presenter extends LifecycleView {
        void onViewClick(View view);

        void onDownloadFinished();

        void checkPermission();

        void startDownload();

        void installApk();

        void showUpdateDialog();

        void hideUpdateDialog();

        void cancelDownload();
    }

    interface View2 extends MvpView<Presenter> {

        void setTitleRes(int resId);

        FragmentManager obtainFragmentManager();

        void setVisibility(int visiable);

        void setMessageRes(int resId);

        void setUpdateEnabled(boolean select);

        void startActivityForResult(Bundle bundle, int code);

        void showDownloadError(int resultCode, String message);

        void setDownloadProgress(int progress);

        void setCancelable(boolean cancel);

        void setMaxProgress(int max);

        void showVersion(VersionEntity version);
    }
}
