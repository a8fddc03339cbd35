package com.lanvoro.androidaaa.ui.mvp.model;

import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;
import com.lanvoro.androidaaa.upload.MediaUploader;

import java.util.Collections;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Uploads of local files (voice recordings, avatars): an upload token from the backend, then the
 * upload through MediaUploader.
 */
public class FileRepository {

    public Observable<String> getUploadToken() {
        return ApiClient.getApiService().getUploadToken()
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Emits the public URL of the uploaded file. */
    public Observable<String> uploadFile(String token, String localPath) {
        return new MediaUploader(Collections.singletonList(localPath)).upload(token, localPath);
    }
}
