package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.entity.DanmakuEntity;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Danmaku list and post calls on the shared API service, each result unwrapped by ResultDataFunc.
 */
public class DanmakuApi {
    private static DanmakuApi instance;

    public static synchronized DanmakuApi getInstance() {
        if (instance==null) {
            instance = new DanmakuApi();
        }
        return instance;
    }

    public Observable<List<DanmakuEntity>> getDanmakuList(String videoId,String device_id) {
        return ApiClient.getApiService().getDanmakuList(videoId,device_id)
                .map(new ResultDataFunc<List<DanmakuEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * comment_time is a string forwarded as given; no format is applied here.
     */
    public Observable<String> postDanmaku(String device_id,String sign, String comment_id, String comment_msg, String comment_time) {
        return ApiClient.getApiService().postDanmaku(device_id,sign,comment_id,comment_msg,comment_time)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
