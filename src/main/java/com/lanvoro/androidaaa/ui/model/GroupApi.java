package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.entity.GroupEntity;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Group calls on the shared API service, each result unwrapped by ResultDataFunc.
 */
public class GroupApi {
    private static GroupApi instance;

    public static synchronized GroupApi getInstance() {
        if (instance==null){
            instance=new GroupApi();
        }
        return instance;
    }

    /**
     * status is a string filter forwarded as given.
     */
    public Observable<List<GroupEntity>> getGroupList(final int currtPage, int pageSize,String sign,String status) {
        return ApiClient.getApiService().getGroupList(currtPage,pageSize,sign,status)
                .map(new ResultDataFunc<List<GroupEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * All groups, page by page; keyword filters them by name when it is not empty.
     */
    public Observable<List<GroupEntity>> getGroupsByType(int currtPage, int pageSize, String device_id, String keyword) {
        return ApiClient.getApiService().getGroupsByType(currtPage, pageSize, device_id, keyword)
                .map(new ResultDataFunc<List<GroupEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GroupEntity> getGroupDetail(String group_id,String device_id) {
        return ApiClient.getApiService().getGroupDetail(group_id,device_id)
                .map(new ResultDataFunc<GroupEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * action is an int forwarded as given; the result comes back as a string.
     */
    public Observable<String> postGroupAction(String device_id,String group_id,int action) {
        return ApiClient.getApiService().postGroupAction(device_id, group_id, action)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Joined and managed group lists take the same arguments in the same order; only the service
     * method differs.
     */
    public Observable<List<GroupEntity>> getJoinedGroups(int currtPage,int pageSize, String device_id, String token) {
        return ApiClient.getApiService().getJoinedGroups(currtPage, pageSize, device_id, token)
                .map(new ResultDataFunc<List<GroupEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<GroupEntity>> getManagedGroups(int currtPage,int pageSize, String device_id, String token) {
        return ApiClient.getApiService().getManagedGroups(currtPage, pageSize, device_id, token)
                .map(new ResultDataFunc<List<GroupEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
