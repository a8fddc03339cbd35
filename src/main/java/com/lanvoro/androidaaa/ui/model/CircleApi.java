package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Circle calls on the shared API service. Every response is unwrapped by ResultDataFunc before the
 * scheduler steps.
 */
public class CircleApi {
    private static CircleApi instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized  CircleApi getInstance() {
        if (instance==null) {
            instance = new CircleApi();
        }
        return instance;
    }

    /**
     * Sets item types in place and returns the same list with its order unchanged. Mod ids "8",
     * "20", "15" and any unlisted id give 1; "9", "7", "16" give 2; "12" gives 3. An empty list
     * passes through, and a null mod id throws from the switch. CircleFeedApi repeats this table,
     * so change both together.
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
                default:
                    list.get(i).setItemType(1);
                    break;
            }
        }
        return list;
    }

    /**
     * No item types are set on recommended circles, unlike getCirclePage.
     */
    public Observable<List<CircleListEntity>> getCircleRecommend(final String sign, String token) {
        return ApiClient.getApiService().getCircleRecommend(sign,token)
                .map(new ResultDataFunc<List<CircleListEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Item types are set after ResultDataFunc, so the mapping sees the unwrapped list.
     */
    public Observable<List<CircleListEntity>> getCirclePage(final String id, String key, int pageno, int pagesize) {
        return ApiClient.getApiService().getCirclePage(id,key,pageno,pagesize)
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

    /**
     * The detail entity gets no item type.
     */
    public Observable<CircleListEntity> getCircleDetail(String circle_id,String device_id,String token) {
        return ApiClient.getApiService().getCircleDetail(circle_id, device_id, token)
                .map(new ResultDataFunc<CircleListEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> submitCircleAction(String circle_id,String action,String device_id,String token) {
        return ApiClient.getApiService().submitCircleAction(circle_id, action, device_id, token)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fourteen strings are forwarded in this order, and the service method must take them in the
     * same order. Swapping two of them still compiles.
     */
    public Observable<String> submitCircleForm(String title,String content,String images,String source_image,String mod_id,String user_id,String source_id
            ,String tag_ids,String category_ids,String province_id,String city,String area_id,String service_time,String mobile) {
        return ApiClient.getApiService().submitCircleForm(title, content,images,source_image,mod_id,user_id,source_id
                ,tag_ids,category_ids,province_id,city,area_id,service_time,mobile)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes the caller's own post (the "report" action of the item menu).
     */
    public Observable<String> report(String token, String uid, String mod_id, String topic_id) {
        return ApiClient.getApiService().deleteCircle(token, uid, mod_id, topic_id)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * ispage and pageno are forwarded as given, and the results get the same item type mapping.
     */
    public Observable<List<CircleListEntity>> getCircleListByType(String user_id,String token,String mod_ids,int ispage,int pageno,String keyword) {
        return ApiClient.getApiService().getCircleListByType(user_id,token,mod_ids,ispage,pageno,keyword)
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
