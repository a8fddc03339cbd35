/*
 * Backs the cache and version settings screen. It reports and clears the app's cache through
 * CacheUtil and ends the login session. It also asks AppRepository for the latest version and
 * compares that version code with the installed one. Results go back to the VersionView given to
 * the constructor, which also receives this presenter. The one network request is tracked in a
 * CompositeSubscription that onStop cancels.
 */
package com.lanvoro.androidaaa.ui.presenter;

import android.text.TextUtils;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.login.CoinStore;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.util.AppInfoUtils;
import com.lanvoro.androidaaa.util.CacheUtil;
import com.lanvoro.androidaaa.entity.VersionEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.VersionContract;
import com.lanvoro.androidaaa.ui.model.AppRepository;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CacheSettingPresenter implements VersionContract.VersionPresenter{
    private VersionContract.VersionView view;
    private AppRepository model;
    private CompositeSubscription subscriptions;

    public CacheSettingPresenter(VersionContract.VersionView view, AppRepository model){
        this.model = model;
        this.view = view;
        // The composite must exist before the view gets the presenter, because checkVersion adds
        // its subscription to it.
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void logout() {
        // Clears both the stored session and the coin balance before telling the view, so the view
        // reacts to an already logged-out state.
        UserSession.clearSession();
        CoinStore.clearCoin();
        view.onLoggedOut();
    }

    @Override
    public void loadCacheSize() {
        view.showCacheSize(getCacheSize());
    }

    @Override
    public void clearCache() {
        CacheUtil.clearAppCache(App.getInstance());
        view.showToastMsg(App.getInstance().getString(R.string.cache_clean_success));
        // The size is read again after clearing, so the view shows what remains rather than the
        // earlier figure.
        view.showCacheSize(getCacheSize());
    }

    public String getCacheSize() {
        return CacheUtil.getTotalCacheSize(App.getInstance());
    }

    @Override
    public void onStop() {
        // unsubscribe, unlike clear, leaves the composite closed. A subscription added by a later
        // checkVersion is cancelled as soon as it is added.
        subscriptions.unsubscribe();
    }

    @Override
    public void checkVersion() {
        Subscription subscription = model.getVersion()
                .subscribe(new CallbackSubscriber<>(new ResultCallback<VersionEntity>() {
                    @Override
                    public void onStart() {
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onNext(VersionEntity versionEntity) {
                        if (versionEntity != null) {
                            // The version code arrives as a string. A null or empty one counts as
                            // up to date, and a non-numeric one makes Integer.parseInt throw
                            // NumberFormatException. Example: server 12 against installed 11 shows
                            // the update; 11 against 11 shows the latest-version toast.
                            String version_code = versionEntity.getVersion_code();
                            // Only offer the update when the server reports a newer version code
                            if (!TextUtils.isEmpty(version_code) && Integer.parseInt(version_code) > getVersionCode()) {
                                view.showVersion(versionEntity);
                            } else {
                                view.showToastMsg(App.getInstance().getString(R.string.current_version_is_latest));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the loading dialog is dismissed; no message is shown
                        // from here.
                        view.dissemLoadingDialog();
                    }
                }));
        subscriptions.add(subscription);
    }

    /**
     * AppInfoUtils reads the installed version code from the application context; checkVersion
     * compares it against the server's value.
     */
    public int getVersionCode() {
        return AppInfoUtils.getVersionCode(App.getInstance());
    }
}
