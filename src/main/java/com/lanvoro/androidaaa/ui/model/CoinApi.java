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

/**
 * Coin exchange, snatch and awardee calls on the shared API service, each result unwrapped by
 * ResultDataFunc.
 */
public class CoinApi {
    private static CoinApi instance;

    public static synchronized  CoinApi getInstance() {
        if (instance==null) {
            instance = new CoinApi();
        }
        return instance;
    }

    /**
     * Takes only paging, with no user id or token, unlike getAwardeeList.
     */
    public Observable<List<CoinExchangeEntity>> getCoinExchangeList(int currtPage, int pageSize) {
        return ApiClient.getApiService().getCoinExchangeList(currtPage, pageSize)
                .map(new ResultDataFunc<List<CoinExchangeEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Awardee list for a device and token; getAwardees below takes only paging.
     */
    public Observable<List<AwardeesEntity>> getAwardeeList(final int currtPage, int pageSize, String device_id,String token) {
        return ApiClient.getApiService().getAwardeeList(currtPage, pageSize, device_id, token)
                .map(new ResultDataFunc<List<AwardeesEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Not paged: the whole snatch list for this device and token comes back at once.
     */
    public Observable<List<CoinSnatchEntity>> getCoinSnatchList(String device_id, String token) {
        return ApiClient.getApiService().getCoinSnatchList( device_id, token)
                .map(new ResultDataFunc<List<CoinSnatchEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Identifies the target by coin_id, while postCoinSnatch uses item_id.
     */
    public Observable<String> postCoinAction(String device_id, String token, String coin_id) {
        return ApiClient.getApiService().postCoinAction( device_id, token, coin_id)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> postCoinSnatch(String device_id, String token, String item_id) {
        return ApiClient.getApiService().postCoinSnatch( device_id, token, item_id)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<AwardeesEntity>> getAwardees(int currtPage, int pageSize) {
        return ApiClient.getApiService().getAwardees( currtPage, pageSize)
                .map(new ResultDataFunc<List<AwardeesEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged snatch list without device or token, unlike getCoinSnatchList.
     */
    public Observable<List<CoinSnatchEntity>> getCoinSnatchPage(int currtPage, int pageSize) {
        return ApiClient.getApiService().getCoinSnatchPage( currtPage, pageSize)
                .map(new ResultDataFunc<List<CoinSnatchEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
