package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.entity.EventEntity;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.b_2;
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
    public b_2<List<EventEntity>> getEventList(int currt_page,
                                             int where_category_id,
                                             int where_type,
                                             int where_is_choiceness) {
        return ApiClient.getApiService().getEventList(
                currt_page,
                where_category_id,
                where_type,
                where_is_choiceness)
                .c(new ResultDataFunc<List<EventEntity>>())
                .b(Schedulers.c())
                .a(AndroidSchedulers.mainThread());
    }

}
