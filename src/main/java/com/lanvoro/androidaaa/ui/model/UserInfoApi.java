package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * User info calls on the shared API service, each result unwrapped by ResultDataFunc.
 */
public class UserInfoApi {
    private static UserInfoApi instance;

    public static synchronized  UserInfoApi getInstance() {
        if (instance==null) {
            instance = new UserInfoApi();
        }
        return instance;
    }

    public Observable<List<UserEntity>> getUserInfoList(final int currtPage, int pageSize,String user_id,String token) {
        return ApiClient.getApiService().getUserInfoList(currtPage,pageSize,user_id,token)
                .map(new ResultDataFunc<List<UserEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The info comes back as a string, not as a parsed entity.
     */
    public Observable<String> getUserInfo(String user_id,String token) {
        return ApiClient.getApiService().getUserInfo(user_id,token)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * sex is an int forwarded as given, and nickname is not checked here.
     */
    public Observable<String> updateUserInfo(String user_id,String token,String nickname,int sex) {
        return ApiClient.getApiService().updateUserInfo(user_id, token, nickname, sex)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
