package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.entity.AwardeesEntity;
import com.lanvoro.androidaaa.entity.CoinExchangeEntity;
import com.lanvoro.androidaaa.entity.CoinSnatchEntity;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.b_2;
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
    public b_2<List<CoinExchangeEntity>> getCoinExchangeList(int currtPage, int pageSize) {
        return ApiClient.getApiService().getCoinExchangeList(currtPage, pageSize)
                .c(new ResultDataFunc<List<CoinExchangeEntity>>())
                .b(Schedulers.c())
                .a(AndroidSchedulers.mainThread());
    }
    /**
     * Awardee list for a device and token; getAwardees below takes only paging.
     */
    public b_2<List<AwardeesEntity>> getAwardeeList(final int currtPage, int pageSize, String device_id,String token) {
        return ApiClient.getApiService().getAwardeeList(currtPage, pageSize, device_id, token)
                .c(new ResultDataFunc<List<AwardeesEntity>>())
                .b(Schedulers.c())
                .a(AndroidSchedulers.mainThread());
    }

    /**
     * Not paged: the whole snatch list for this device and token comes back at once.
     */
    public b_2<List<CoinSnatchEntity>> getCoinSnatchList(String device_id, String token) {
        return ApiClient.getApiService().getCoinSnatchList( device_id, token)
                .c(new ResultDataFunc<List<CoinSnatchEntity>>())
                .b(Schedulers.c())
                .a(AndroidSchedulers.mainThread());
    }

    /**
     * Identifies the target by coin_id, while postCoinSnatch uses item_id.
     */
    public b_2<String> postCoinAction(String device_id, String token, String coin_id) {
        return ApiClient.getApiService().postCoinAction( device_id, token, coin_id)
                .c(new ResultDataFunc<String>())
                .b(Schedulers.c())
                .a(AndroidSchedulers.mainThread());
    }

    public b_2<String> postCoinSnatch(String device_id, String token, String item_id) {
        return ApiClient.getApiService().postCoinSnatch( device_id, token, item_id)
                .c(new ResultDataFunc<String>())
                .b(Schedulers.c())
                .a(AndroidSchedulers.mainThread());
    }

    public b_2<List<AwardeesEntity>> getAwardees(int currtPage, int pageSize) {
        return ApiClient.getApiService().getAwardees( currtPage, pageSize)
                .c(new ResultDataFunc<List<AwardeesEntity>>())
                .b(Schedulers.c())
                .a(AndroidSchedulers.mainThread());
    }

    /**
     * Paged snatch list without device or token, unlike getCoinSnatchList.
     */
    public b_2<List<CoinSnatchEntity>> getCoinSnatchPage(int currtPage, int pageSize) {
        return ApiClient.getApiService().getCoinSnatchPage( currtPage, pageSize)
                .c(new ResultDataFunc<List<CoinSnatchEntity>>())
                .b(Schedulers.c())
                .a(AndroidSchedulers.mainThread());
    }

}
