package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The home feed. Its three tabs are 1 recommended, 2 video and 3 image/text; each loads first
 * ("init"), pulls newer posts ("refresh") and pages older ones ("more"). token is the device token.
 */
public class CircleRepository {

    private static final int PAGE_SIZE = 6;

    /**
     * Sets item types by mod id with CircleApi's table.
     */
    static final Func1<List<CircleListEntity>, List<CircleListEntity>> ITEM_TYPES =
            new Func1<List<CircleListEntity>, List<CircleListEntity>>() {
                @Override
                public List<CircleListEntity> call(List<CircleListEntity> list) {
                    return RepositoryFactory.getCircleApi().sortByItemType(list);
                }
            };

    private Observable<List<CircleListEntity>> feed(String token, String uid, int tab, String mode, String topicId,
                                                    Integer page, int pageSize) {
        return ApiClient.getApiService().getTopicFeed(token, uid, tab, mode, topicId, page, pageSize)
                .map(new ResultDataFunc<List<CircleListEntity>>())
                .map(ITEM_TYPES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** First load of tab 1. */
    public Observable<List<CircleListEntity>> fetchCircleList(String token, String uid) {
        return feed(token, uid, 1, "init", null, null, PAGE_SIZE);
    }

    /** First load of tab 2. */
    public Observable<List<CircleListEntity>> fetchHotCircles(String token, String uid) {
        return feed(token, uid, 2, "init", null, null, PAGE_SIZE);
    }

    /** First load of tab 3. */
    public Observable<List<CircleListEntity>> fetchMyCircles(String token, String uid) {
        return feed(token, uid, 3, "init", null, null, PAGE_SIZE);
    }

    /** Newer posts of tab 1. */
    public Observable<List<CircleListEntity>> fetchHomeCircles(String token, String uid) {
        return feed(token, uid, 1, "refresh", null, null, PAGE_SIZE);
    }

    /** Newer posts of tab 2. */
    public Observable<List<CircleListEntity>> fetchRecommendCircles(String token, String uid) {
        return feed(token, uid, 2, "refresh", null, null, PAGE_SIZE);
    }

    /** Newer posts of tab 3. */
    public Observable<List<CircleListEntity>> fetchFollowingCircles(String token, String uid) {
        return feed(token, uid, 3, "refresh", null, null, PAGE_SIZE);
    }

    /** Page of older posts of a tab, below the list's first post topicId. */
    public Observable<List<CircleListEntity>> fetchCirclesByType(String token, String uid, int tab, String topicId,
                                                                 int page, int pageSize) {
        return feed(token, uid, tab, "more", topicId, page, pageSize);
    }
}
