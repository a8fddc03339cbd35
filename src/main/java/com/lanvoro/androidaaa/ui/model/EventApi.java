/*
 * Fetches a paged list of events from the shared API service. The result is unwrapped by
 * ResultDataFunc, computed on the io scheduler and delivered on the Android main thread. The class
 * holds no state besides its lazily created single instance.
 */
package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.entity.EventEntity;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

public class EventApi {
    private static EventApi instance;

    /**
     * Synchronized so that concurrent first calls end up with one shared instance.
     */
    public static synchronized EventApi getInstance() {
        if (instance == null) {
            instance = new EventApi();
        }
        return instance;
    }
    /**
     * All four values are ints forwarded as given, in service order: category, page, page size,
     * type. No defaults are filled in.
     */
    public Observable<List<EventEntity>> getEventList(int category,
                                             int currt_page,
                                             int pagesize,
                                             int type) {
        // All four parameters are ints, so reordering them at a call site compiles without error
        // and sends the wrong values.
        return ApiClient.getApiService().getEventList(
                category,
                currt_page,
                pagesize,
                type)
                .map(new ResultDataFunc<List<EventEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
