/*
 * Wraps the circle (post) calls of the shared API service. Each call returns an Observable that
 * runs the request on the RxJava io scheduler, unwraps the response with ResultDataFunc and
 * delivers it on the Android main thread. getUserCircles and getGroupCircles also pass the
 * unwrapped list through sortByItemType, which sets a view type on each entry from its mod_id. The
 * class keeps no state apart from the single instance that getInstance creates lazily.
 */
package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CircleApi {
    private static CircleApi instance;

    /**
     * Synchronized so that two threads calling this first at the same moment cannot each construct
     * an instance. Every later call returns the same object.
     */
    public static synchronized  CircleApi getInstance() {
        if (instance==null) {
            instance = new CircleApi();
        }
        return instance;
    }

    /**
     * Changes each entry in place and returns the same list it was given, not a copy. For example,
     * mod_id "16" yields 2, "12" yields 3, and "5" falls to the default and yields 1. An empty
     * list comes back unchanged. A null mod_id makes the String switch throw NullPointerException,
     * and inside an Rx map that reaches the subscriber's onError.
     */
    List<CircleListEntity> sortByItemType(List<CircleListEntity> list) {
        for (int i = 0; i <list.size() ; i++) {
            switch (list.get(i).getMod_id()){
                case "8":
                case "20":
                case "15":
                    list.get(i).setItemType(1);
                    break;
                case "9":
                case "7":
                case "16":
                    list.get(i).setItemType(2);
                    break;
                case "12":
                    list.get(i).setItemType(3);
                    break;
                // The default also gives type 1, so only the ids listed for types 2 and 3 produce
                // anything other than 1.
                default:
                    list.get(i).setItemType(1);
                    break;
            }
        }
        return list;
    }

    /**
     * No item types are set on the pinned posts of a group, unlike getUserCircles.
     */
    public Observable<List<CircleListEntity>> getPinnedCircles(final String uid, String group_id) {
        return ApiClient.getApiService().getPinnedCircles(uid,group_id)
                .map(new ResultDataFunc<List<CircleListEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<CircleListEntity>> getUserCircles(final String uid, String author_uid, int pageno, int pagesize) {
        // pageno and pagesize go to the service unchanged. Because subscribeOn governs the whole
        // upstream chain, the typing map runs on the io thread and subscribers get entries whose
        // types are already set.
        return ApiClient.getApiService().getUserCircles(uid,author_uid,pageno,pagesize)
                .map(new ResultDataFunc<List<CircleListEntity>>())
                .map(new Func1<List<CircleListEntity>, List<CircleListEntity>>() {
                    @Override
                    public List<CircleListEntity> call(List<CircleListEntity> list) {
                        return sortByItemType(list);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<CircleListEntity> getCircleDetail(String uid,String mod_id,String topic_id) {
        return ApiClient.getApiService().getCircleDetail(uid, mod_id, topic_id)
                .map(new ResultDataFunc<CircleListEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> submitCircleAction(String topic_id,String action,String uid,String token) {
        return ApiClient.getApiService().submitCircleAction(topic_id, action, uid, token)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> submitCircleForm(String uid,String token,String type,String group_id,String cover,String video_url,String video_time
            ,String voice_url,String voice_time,String content,String title,String images,String out_url,String page) {
        // Fourteen strings pass through in exactly this order. Since they share one type, swapping
        // any two at a call site still compiles.
        return ApiClient.getApiService().submitCircleForm(uid, token,type,group_id,cover,video_url,video_time
                ,voice_url,voice_time,content,title,images,out_url,page)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes the caller's own post (the "report" action of the item menu).
     */
    public Observable<String> deleteCircle(String token, String uid, String mod_id, String topic_id) {
        return ApiClient.getApiService().deleteCircle(token, uid, mod_id, topic_id)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The posts of a group; page and pagesize are forwarded as given, sort "0" is newest first and
     * "1" hottest, and the results get the same item type mapping.
     */
    public Observable<List<CircleListEntity>> getGroupCircles(String uid,String group_id,String type,int page,int pagesize,String sort) {
        // The list is typed by sortByItemType on the io thread before delivery, the same as in
        // getUserCircles.
        return ApiClient.getApiService().getGroupCircles(uid,group_id,type,page,pagesize,sort)
                .map(new ResultDataFunc<List<CircleListEntity>>())
                .map(new Func1<List<CircleListEntity>, List<CircleListEntity>>() {
                    @Override
                    public List<CircleListEntity> call(List<CircleListEntity> list) {
                        return sortByItemType(list);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
