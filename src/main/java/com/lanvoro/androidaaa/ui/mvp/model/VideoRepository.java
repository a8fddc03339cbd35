package com.lanvoro.androidaaa.ui.mvp.model;

import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;
import com.lanvoro.androidaaa.upload.MediaUploader;

import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Videos: the source lookups of VideoSourceRepository (the player gets this class) and the upload
 * of a recorded clip.
 */
public class VideoRepository extends VideoSourceRepository {

    /**
     * Uploads the clip and its cover as "<id>.mp4" and "<id>.jpg" and emits the id; the backend
     * serves them at "v/<id>.mp4" and "v/<id>.jpg" (and under "files/").
     */
    public Observable<String> uploadVideo(final String videoPath, final String coverPath) {
        final String id = UUID.randomUUID().toString().replace("-", "");
        return ApiClient.getApiService().getUploadToken()
                .map(new ResultDataFunc<String>())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String token) {
                        MediaUploader.put(token, videoPath, id + ".mp4");
                        MediaUploader.put(token, coverPath, id + ".jpg");
                        return id;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
