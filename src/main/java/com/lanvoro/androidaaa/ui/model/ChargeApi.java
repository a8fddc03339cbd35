package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Feedback submission, served from one lazily built instance.
 */
public class ChargeApi {
    private static ChargeApi instance;

    public static synchronized ChargeApi getInstance() {
        if (instance==null) {
            instance = new ChargeApi();
        }
        return instance;
    }

    public Observable<String> submitFeedback(String uid,String content,String app_version,String raw_content,String device_id,String device_model) {
        // All values are strings forwarded unchanged; no parsing or checking happens here.
        return ApiClient.getApiService().submitFeedback(uid, content, app_version, raw_content, device_id, device_model)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
