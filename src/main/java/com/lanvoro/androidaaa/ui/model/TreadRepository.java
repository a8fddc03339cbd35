package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The tread (down vote) of a post.
 */
public class TreadRepository {

    /**
     * Sets the tread to status "1" or "0". toUid and image are the author and the cover of the post.
     */
    public Observable<String> postTread(String uid, String modId, String topicId, String token, String status,
                                        String extra, String platform, String toUid, String image) {
        return ApiClient.getApiService().treadCircle(uid, modId, topicId, token, status, extra, platform, toUid, image)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
