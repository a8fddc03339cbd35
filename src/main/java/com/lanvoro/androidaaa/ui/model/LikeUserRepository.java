package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.LikeUserEntity;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Likes of posts: setting one, the users who liked a post and the posts a user liked.
 */
public class LikeUserRepository {

    /**
     * Sets the like to status "1" or "0". toUid and image are the author and the cover of the post.
     */
    public Observable<String> postLike(String uid, String modId, String topicId, String token, String status,
                                       String extra, String platform, String toUid, String image) {
        return ApiClient.getApiService().likeCircle(uid, modId, topicId, token, status, extra, platform, toUid, image)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The same like, sent from the video player. */
    public Observable<String> likeVideo(String uid, String modId, String topicId, String token, String status,
                                        String extra, String platform, String toUid, String image) {
        return postLike(uid, modId, topicId, token, status, extra, platform, toUid, image);
    }

    public Observable<List<LikeUserEntity>> getLikeUsers(String uid, String modId, String topicId, int page, int pageSize) {
        return ApiClient.getApiService().getLikeUsers(uid, modId, topicId, page, pageSize)
                .map(new ResultDataFunc<List<LikeUserEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The posts uid liked, with item types set like the other post lists. */
    public Observable<List<CircleListEntity>> getLikedCircles(String uid, String token, int page, int pageSize) {
        return ApiClient.getApiService().getLikedCircles(uid, token, page, pageSize)
                .map(new ResultDataFunc<List<CircleListEntity>>())
                .map(CircleRepository.ITEM_TYPES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
