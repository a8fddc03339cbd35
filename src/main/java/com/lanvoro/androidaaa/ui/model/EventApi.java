package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.entity.EventEntity;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Event list calls, served from one lazily built instance.
 */
public class EventApi {
    private static EventApi instance;

    public static synchronized EventApi getInstance() {
        if (instance == null) {
            instance = new EventApi();
        }
        return instance;
    }
    /**
     * All four filters are ints forwarded as given, in service order: page, category, type,
     * choiceness. No defaults are filled in.
     */
    public Observable<List<EventEntity>> getEventList(int currt_page,
                                             int where_category_id,
                                             int where_type,
                                             int where_is_choiceness) {
        return ApiClient.getApiService().getEventList(
                currt_page,
                where_category_id,
                where_type,
                where_is_choiceness)
                .map(new ResultDataFunc<List<EventEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
