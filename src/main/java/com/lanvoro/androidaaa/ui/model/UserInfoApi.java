package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Follow calls (follow state, follow or unfollow, the users followed) on the shared API service,
 * each result unwrapped by ResultDataFunc.
 */
public class UserInfoApi {
    private static UserInfoApi instance;

    public static synchronized  UserInfoApi getInstance() {
        if (instance==null) {
            instance = new UserInfoApi();
        }
        return instance;
    }

    public Observable<List<UserEntity>> getFollowList(final int currtPage, int pageSize,String user_id,String token) {
        return ApiClient.getApiService().getFollowList(currtPage,pageSize,user_id,token)
                .map(new ResultDataFunc<List<UserEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Whether uid follows to_uid, as the string "1" or "0".
     */
    public Observable<String> getFollowStatus(String uid,String to_uid) {
        return ApiClient.getApiService().getFollowStatus(uid,to_uid)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * action is an int forwarded as given: 1 follows to_uid, 2 unfollows.
     */
    public Observable<String> postFollowAction(String token,String uid,String to_uid,int action) {
        return ApiClient.getApiService().postFollowAction(token, uid, to_uid, action)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
