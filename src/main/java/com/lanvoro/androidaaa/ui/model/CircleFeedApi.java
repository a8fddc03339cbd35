/*
 * Builds favorite-related requests on the shared API service, each computed on the io scheduler
 * and delivered on the Android main thread after ResultDataFunc unwraps it. The typing table in
 * getFavoriteCircles is a copy written out inline, not a call to CircleApi.sortByItemType, so a
 * change to one table has to be made in both places. favoriteCircle reads the user's uid and token
 * from UserSession when it is called, while getFavoriteCircles takes them as arguments.
 */
package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Favorite calls: the posts a user favorited, which get item types by the same table as
 * CircleApi, and the favorite toggle.
 */
public class CircleFeedApi {
    private static CircleFeedApi instance;

    public static synchronized CircleFeedApi getInstance() {
        if (instance == null) {
            instance = new CircleFeedApi();
        }
        return instance;
    }
    public Observable<List<CircleListEntity>> getFavoriteCircles(final int currtPage, int pageSize,String user_id,String token) {

        // The trailing 1 is a fixed fifth argument sent with every request, and callers cannot
        // change it.
        return ApiClient.getApiService().getFavoriteCircles(currtPage, pageSize,user_id,token,1)
                .map(new ResultDataFunc<List<CircleListEntity>>())
                .map(new Func1<List<CircleListEntity>, List<CircleListEntity>>() {
                    @Override
                    public List<CircleListEntity> call(List<CircleListEntity> list) {
                        // Each entity is changed in place and the same list is returned. A null
                        // mod_id throws inside the String switch and surfaces as onError.
                        for (CircleListEntity entity : list) {
                            switch (entity.getMod_id()){
                                case "8":
                                case "20":
                                case "15":
                                    entity.setItemType(1);
                                    break;
                                case "9":
                                case "7":
                                case "16":
                                    entity.setItemType(2);
                                    break;
                                case "12":
                                    entity.setItemType(3);
                                    break;
                                default:
                                    entity.setItemType(1);
                                    break;
                            }
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<String> favoriteCircle(String mod_id,String topic_id,String status,int type) {
        // UserSession is read when this method runs, so the request carries whichever user is
        // signed in at that moment. status and type are forwarded as given.
        return ApiClient.getApiService().favoriteCircle(UserSession.getUid(),mod_id,topic_id,UserSession.getToken(),status,type)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
