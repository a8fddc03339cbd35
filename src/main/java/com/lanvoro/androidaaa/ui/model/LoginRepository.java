package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import cn.sharesdk.framework.PlatformDb;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sign-in with a phone number or a third-party account. Both answer the full user, token included.
 */
public class LoginRepository {

    public Observable<UserEntity> loginWithPassword(String mobile, String md5Password) {
        return ApiClient.getApiService().login(mobile, md5Password)
                .map(new ResultDataFunc<UserEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The platform's account id is the openid; the server finds or makes the user for it.
     */
    public Observable<UserEntity> loginWithPlatform(PlatformDb platDB, String avatarUrl) {
        return ApiClient.getApiService().loginThird(platDB.getUserId(), platDB.getUserName(), avatarUrl, platDB.getToken())
                .map(new ResultDataFunc<UserEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
