/*
 * Holds the group requests of the shared API service: followed, searched, recommended and managed
 * group lists, one group's detail, and a group action. Every method builds the same chain of
 * service call, ResultDataFunc unwrap, io-scheduler subscription and Android main-thread delivery.
 * None of them keeps state, so the calls are independent of each other.
 */
package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.entity.GroupEntity;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

public class GroupApi {
    private static GroupApi instance;

    /**
     * Creates the single instance lazily under the class lock.
     */
    public static synchronized GroupApi getInstance() {
        if (instance==null){
            instance=new GroupApi();
        }
        return instance;
    }

    /**
     * The groups uid follows.
     */
    public Observable<List<GroupEntity>> getGroupList(final int currtPage, int pageSize,String uid,String token) {
        // The token is sent along with uid here, whereas getGroupDetail and searchGroups send uid
        // alone.
        return ApiClient.getApiService().getGroupList(currtPage,pageSize,uid,token)
                .map(new ResultDataFunc<List<GroupEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * All groups, page by page; keyword filters them by name when it is not empty.
     */
    public Observable<List<GroupEntity>> searchGroups(int currtPage, int pageSize, String uid, String keyword) {
        return ApiClient.getApiService().searchGroups(currtPage, pageSize, uid, keyword)
                .map(new ResultDataFunc<List<GroupEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The argument order is group_id then uid, the reverse of postGroupAction. Both are strings,
     * so a swap at a call site would still compile.
     */
    public Observable<GroupEntity> getGroupDetail(String group_id,String uid) {
        return ApiClient.getApiService().getGroupDetail(group_id,uid)
                .map(new ResultDataFunc<GroupEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * action is an int passed through unchanged, and its values are not checked here.
     */
    public Observable<String> postGroupAction(String uid,String group_id,int action) {
        return ApiClient.getApiService().postGroupAction(uid, group_id, action)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Groups uid does not follow yet; change "1" asks for another batch.
     */
    public Observable<List<GroupEntity>> getRecommendedGroups(int currtPage,int pageSize, String uid, String change) {
        return ApiClient.getApiService().getRecommendedGroups(currtPage, pageSize, uid, change)
                .map(new ResultDataFunc<List<GroupEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Has the same shape as getGroupList, token included, but calls the service's getManagedGroups
     * endpoint.
     */
    public Observable<List<GroupEntity>> getManagedGroups(int currtPage,int pageSize, String uid, String token) {
        return ApiClient.getApiService().getManagedGroups(currtPage, pageSize, uid, token)
                .map(new ResultDataFunc<List<GroupEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
