package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.entity.TaskStatusEntity;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Coin tasks: the daily open-the-app task and the state of all tasks.
 */
public class TaskRepository {

    /** Marks today's open-the-app task of uid done. */
    public Observable<String> finishOpenAppTask(String uid) {
        return ApiClient.getApiService().openApp(uid)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<TaskStatusEntity> getTaskStatus(String uid) {
        return ApiClient.getApiService().getTaskStatus(uid)
                .map(new ResultDataFunc<TaskStatusEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
