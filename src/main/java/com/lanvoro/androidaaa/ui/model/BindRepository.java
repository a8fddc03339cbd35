package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.entity.UserDetailEntity;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Account calls: the phone check, SMS codes, passwords, binding a phone and the user's profile.
 */
public class BindRepository {

    /**
     * The SMS, reset and bind answers carry no user, while their callers' callbacks are typed
     * UserEntity and only learn that the call succeeded; they get null.
     */
    private static final Func1<String, UserEntity> NO_USER = new Func1<String, UserEntity>() {
        @Override
        public UserEntity call(String s) {
            return null;
        }
    };

    /**
     * Succeeds while the number is not registered yet, and fails with the server's message.
     */
    public Observable<String> checkPhone(String mobile) {
        return ApiClient.getApiService().checkMobile(mobile)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The same check, before binding the number. */
    public Observable<String> checkMobile(String mobile) {
        return checkPhone(mobile);
    }

    /** The same check; here only a failure (a registered number) lets the user go on. */
    public Observable<String> checkMobileRegistered(String mobile) {
        return checkPhone(mobile);
    }

    public Observable<UserEntity> sendSmsCode(String mobile) {
        return ApiClient.getApiService().sendSmsCode(mobile)
                .map(new ResultDataFunc<String>())
                .map(NO_USER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UserEntity> resetPassword(String md5Password, String mobile, String smsCode) {
        return ApiClient.getApiService().resetPassword(mobile, smsCode, md5Password)
                .map(new ResultDataFunc<String>())
                .map(NO_USER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UserEntity> bindPhone(String uid, String token, String mobile, String smsCode, String md5Password) {
        return ApiClient.getApiService().bindPhone(uid, token, mobile, smsCode, md5Password)
                .map(new ResultDataFunc<String>())
                .map(NO_USER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The old password is checked on the device before this call. */
    public Observable<String> changePassword(String uid, String token, String md5NewPassword) {
        return ApiClient.getApiService().changePassword(uid, token, md5NewPassword)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The signed-in user's own profile, with token and password, as the session stores it. */
    public Observable<UserEntity> getUserInfo(String token, String uid) {
        return ApiClient.getApiService().getMyInfo(uid, token)
                .map(new ResultDataFunc<UserEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Another user's public profile. */
    public Observable<UserDetailEntity> getUserDetail(String userId) {
        return ApiClient.getApiService().getUserDetail(userId)
                .map(new ResultDataFunc<UserDetailEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Null fields stay unchanged (a null nickname or avatar is not sent). Answers the full user.
     */
    public Observable<UserEntity> updateProfile(String token, String uid, String nickname, String gender, String birthDate,
                                                String birthPlace, String introduction, String avatarUrl) {
        return ApiClient.getApiService().updateProfile(uid, token, nickname, gender, birthDate, birthPlace, introduction, avatarUrl)
                .map(new ResultDataFunc<UserEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
