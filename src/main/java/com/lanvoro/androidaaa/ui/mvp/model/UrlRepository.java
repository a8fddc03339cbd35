package com.lanvoro.androidaaa.ui.mvp.model;

import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.entity.AnalysisUrl;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the backend which page to fetch for a shared link; the answer's url is that page.
 */
public class UrlRepository {

    public Observable<AnalysisUrl> parseUrl(String link) {
        return ApiClient.getApiService().parseUrl(link)
                .map(new ResultDataFunc<AnalysisUrl>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
