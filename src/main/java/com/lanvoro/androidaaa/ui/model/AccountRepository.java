package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The account calls of BindRepository (the phone binding screen gets this class) plus the play
 * count that the list presenters send when a card's video is opened.
 */
public class AccountRepository extends BindRepository {

    /** Counts one play of the post's video. */
    public Observable<String> countPlay(String modId, String topicId) {
        return ApiClient.getApiService().playCircle(modId, topicId)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
