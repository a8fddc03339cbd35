package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Charge submission, served from one lazily built instance.
 */
public class ChargeApi {
    private static ChargeApi instance;

    public static synchronized ChargeApi getInstance() {
        if (instance==null) {
            instance = new ChargeApi();
        }
        return instance;
    }

    public Observable<String> submitCharge(String user_id,String token,String pay_item_id,String amount,String pay_point_id,String sign) {
        // Amount and ids are strings forwarded unchanged; no parsing or checking happens here.
        return ApiClient.getApiService().submitCharge(user_id, token, pay_item_id, amount, pay_point_id, sign)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
