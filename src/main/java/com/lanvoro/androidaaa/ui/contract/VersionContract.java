package com.lanvoro.androidaaa.ui.contract;

import com.lanvoro.androidaaa.entity.VersionEntity;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.ui.mvp.MvpView;

public interface VersionContract {

    /**
     * Logs out, shows and clears the cache size, and checks the server for a newer version, each
     * on its own tap.
     */
    interface VersionPresenter extends MvpPresenter {
        void logout();

        void loadCacheSize();

        void clearCache();

        void checkVersion();
    }

    interface VersionView extends MvpView<VersionPresenter> {
        void onLoggedOut();

        void showVersion(VersionEntity entity);

        void showCacheSize(String cacheSize);
    }
}
