package com.lanvoro.androidaaa.ui.mvp.model;

import com.google.gson.Gson;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.entity.AnalysisUrl;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.io.IOException;

import okhttp3.ResponseBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Finds a playable stream for a post whose video lives behind a shared link. Every step asks the
 * backend, which also hands out the analysis address.
 */
public class VideoSourceRepository {

    /** The analysis address in analysisUrl; the link to analyse is appended to it. */
    public Observable<AnalysisUrl> getAnalysisUrl() {
        return ApiClient.getApiService().getAnalysisUrl()
                .map(new ResultDataFunc<AnalysisUrl>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The raw answer of the analysis address url. */
    public Observable<String> requestAnalysis(String url) {
        return ApiClient.getApiService().fetch(url)
                .map(new Func1<ResponseBody, String>() {
                    @Override
                    public String call(ResponseBody body) {
                        try {
                            return body.string();
                        } catch (IOException e) {
                            throw Exceptions.propagate(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads the analysis answer, a JSON object whose url is the stream; it comes back as the
     * sourceUrl that the player plays.
     */
    public Observable<AnalysisUrl> parseAnalysis(String videoId, String response) {
        AnalysisUrl analysisUrl = new Gson().fromJson(response, AnalysisUrl.class);
        analysisUrl.setSourceUrl(analysisUrl.getUrl());
        return Observable.just(analysisUrl);
    }

    /** A playable url, in url, for the post's outside link sourceUrl and its fetched page (or null). */
    public Observable<AnalysisUrl> resolveVideoUrl(String videoId, String sourceUrl, String page) {
        return ApiClient.getApiService().resolveVideoUrl(videoId, sourceUrl, page)
                .map(new ResultDataFunc<AnalysisUrl>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
