/*
 * Fetches the danmaku list for a video and posts a new danmaku, both through the shared API
 * service. Each request runs on the io scheduler, is unwrapped by ResultDataFunc and is delivered
 * on the Android main thread. No caching or other state is kept beyond the lazily created single
 * instance.
 */
package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.entity.DanmakuEntity;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

public class DanmakuApi {
    private static DanmakuApi instance;

    public static synchronized DanmakuApi getInstance() {
        if (instance==null) {
            instance = new DanmakuApi();
        }
        return instance;
    }

    /**
     * Takes the video id first and the user id second, matching the order of the service method it
     * calls.
     */
    public Observable<List<DanmakuEntity>> getDanmakuList(String videoId,String uid) {
        return ApiClient.getApiService().getDanmakuList(videoId,uid)
                .map(new ResultDataFunc<List<DanmakuEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * video_time is a string forwarded as given; no format is applied here.
     */
    public Observable<String> postDanmaku(String uid,String token, String content, String video_id, String video_time) {
        return ApiClient.getApiService().postDanmaku(uid,token,content,video_id,video_time)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
