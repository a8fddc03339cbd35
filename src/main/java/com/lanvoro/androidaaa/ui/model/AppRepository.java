/*
 * Fetches the latest version from the backend, unwraps the answer's data with ResultDataFunc, runs
 * the request on the io scheduler and delivers the result on the Android main thread.
 */
package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.entity.VersionEntity;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The latest version of the app.
 */
public class AppRepository {

    public Observable<VersionEntity> getVersion() {
        return ApiClient.getApiService().getVersion()
                .map(new ResultDataFunc<VersionEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
