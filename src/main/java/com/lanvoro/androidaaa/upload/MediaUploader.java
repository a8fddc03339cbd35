package com.lanvoro.androidaaa.upload;

import android.net.Uri;

import com.lanvoro.androidaaa.api.ApiClient;
import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Uploads local files through Qiniu's form upload. The up host is the backend of api_base_url,
 * which stores each file under its key and serves it at api_base_url + "files/" + key.
 */
public class MediaUploader {
    private static UploadManager uploadManager;

    private List<String> paths;

    public MediaUploader(List<String> paths) {
        this.paths = paths;
    }

    /**
     * Uploads firstPath, then the other paths in order, and emits their URLs joined by ",". The
     * server names every file.
     */
    public Observable<String> upload(final String token, final String firstPath) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                StringBuilder urls = new StringBuilder(put(token, firstPath, null));
                for (String path : paths) {
                    if (!path.equals(firstPath)) {
                        urls.append(',').append(put(token, path, null));
                    }
                }
                return urls.toString();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads one file under key (null lets the server make one) and returns its URL. Blocks the
     * calling thread; a failed upload throws with Qiniu's error text.
     */
    public static String put(String token, String path, String key) {
        ResponseInfo info = getUploadManager().syncPut(path, key, token, null);
        if (!info.isOK()) {
            throw new RuntimeException(info.error);
        }
        return ApiClient.getBaseUrl() + "files/" + info.response.optString("key");
    }

    private static synchronized UploadManager getUploadManager() {
        if (uploadManager == null) {
            // The SDK would otherwise record upload statistics and send them to Qiniu's own host.
            Config.isRecord = false;
            Config.isUpload = false;
            Configuration configuration = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{Uri.parse(ApiClient.getBaseUrl()).getEncodedAuthority()}))
                    .useHttps(false)
                    .build();
            uploadManager = new UploadManager(configuration);
        }
        return uploadManager;
    }
}
