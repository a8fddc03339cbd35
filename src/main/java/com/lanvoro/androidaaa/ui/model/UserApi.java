/*
 * Holds one paged request behind a lazily created, synchronized single instance, with no other
 * state.
 */
package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Paged list of a user's fans, with its result unwrapped by ResultDataFunc.
 */
public class UserApi {
    private static UserApi instance;

    public static synchronized UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    /**
     * The paging values and user credentials pass through unchanged. The request starts only when
     * subscribed, runs on the io scheduler and delivers on the Android main thread.
     */
    public Observable<List<UserEntity>> getFansList(int currtPage, int pageSize, String user_id, String token) {
        return ApiClient.getApiService().getFansList(currtPage, pageSize, user_id, token)
                .map(new ResultDataFunc<List<UserEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
