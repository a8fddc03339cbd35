package com.lanvoro.androidaaa.ui.mvp.model;

import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registration with a phone number and its SMS code. Answers the new user, token included.
 */
public class RegisterRepository {

    public Observable<UserEntity> register(String mobile, String smsCode, String md5Password) {
        return ApiClient.getApiService().register(mobile, smsCode, md5Password)
                .map(new ResultDataFunc<UserEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
