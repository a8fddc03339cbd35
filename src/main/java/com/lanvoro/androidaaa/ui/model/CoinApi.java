/*
 * Groups the coin exchange and snatch requests of the shared API service. These are paged lists of
 * exchange items, open rounds, bets and awardees, the detail of one round, and two posting calls.
 * Every method builds the same chain: service call, ResultDataFunc unwrap, subscribeOn io,
 * observeOn the Android main thread. None adds a transformation, so each result type is exactly
 * what the service declares. The only state is the single instance, created on first use.
 */
package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.entity.AwardeesEntity;
import com.lanvoro.androidaaa.entity.CoinExchangeEntity;
import com.lanvoro.androidaaa.entity.CoinSnatchEntity;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

public class CoinApi {
    private static CoinApi instance;

    /**
     * Lazy creation under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized  CoinApi getInstance() {
        if (instance==null) {
            instance = new CoinApi();
        }
        return instance;
    }

    /**
     * Takes only paging, unlike getSnatchRecords.
     */
    public Observable<List<CoinExchangeEntity>> getCoinExchangeList(int currtPage, int pageSize) {
        // currtPage and pageSize are forwarded unchanged, with no lower bound or default applied
        // here.
        return ApiClient.getApiService().getCoinExchangeList(currtPage, pageSize)
                .map(new ResultDataFunc<List<CoinExchangeEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * The bets placed in round (gbid, num); getAwardees below takes only paging.
     */
    public Observable<List<AwardeesEntity>> getSnatchRecords(final int currtPage, int pageSize, String gbid,String num) {
        return ApiClient.getApiService().getSnatchRecords(currtPage, pageSize, gbid, num)
                .map(new ResultDataFunc<List<AwardeesEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Not paged: the current state of round (gbid, num) comes back as a list of one.
     */
    public Observable<List<CoinSnatchEntity>> getCoinSnatchDetail(String gbid, String num) {
        return ApiClient.getApiService().getCoinSnatchDetail( gbid, num)
                .map(new ResultDataFunc<List<CoinSnatchEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Identifies the target by the exchange item's id, while postCoinSnatch uses the goods' gbid.
     */
    public Observable<String> postCoinAction(String uid, String id, String count) {
        return ApiClient.getApiService().postCoinAction( uid, id, count)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * uid, gbid and count are all strings, forwarded in this order. count is not parsed as a
     * number here.
     */
    public Observable<String> postCoinSnatch(String uid, String gbid, String count) {
        return ApiClient.getApiService().postCoinSnatch( uid, gbid, count)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No round is named here, so unlike getSnatchRecords the list is not tied to one gbid and num.
     */
    public Observable<List<AwardeesEntity>> getAwardees(int currtPage, int pageSize) {
        return ApiClient.getApiService().getAwardees( currtPage, pageSize)
                .map(new ResultDataFunc<List<AwardeesEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged list of the open rounds, unlike getCoinSnatchDetail.
     */
    public Observable<List<CoinSnatchEntity>> getCoinSnatchPage(int currtPage, int pageSize) {
        return ApiClient.getApiService().getCoinSnatchPage( currtPage, pageSize)
                .map(new ResultDataFunc<List<CoinSnatchEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
