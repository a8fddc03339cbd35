package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.entity.RankEntity;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Users ranked by the likes they received in a day (type 1), week (2) or month (3).
 */
public class RankRepository {

    public Observable<List<RankEntity>> getRanks(int type, int page, int pageSize) {
        return ApiClient.getApiService().getRanks(type, page, pageSize)
                .map(new ResultDataFunc<List<RankEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The first of each of the three ranks. */
    public Observable<List<RankEntity>> getRankTop() {
        return ApiClient.getApiService().getRankTop()
                .map(new ResultDataFunc<List<RankEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
