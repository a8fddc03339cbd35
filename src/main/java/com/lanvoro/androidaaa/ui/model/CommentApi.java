package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.entity.CommentEntity;
import com.lanvoro.androidaaa.entity.CommentInfoEntity;
import com.lanvoro.androidaaa.entity.UserCommentEntity;
import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Comment calls on the shared API service, each result unwrapped by ResultDataFunc.
 */
public class CommentApi {
    private static CommentApi instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized  CommentApi getInstance() {
        if (instance==null) {
            instance = new CommentApi();
        }
        return instance;
    }

    public Observable<List<UserCommentEntity>> getUserComments(final int currtPage, int pageSize,String uid) {
        return ApiClient.getApiService().getUserComments(currtPage,pageSize,uid)
                .map(new ResultDataFunc<List<UserCommentEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The replies in the thread of comment_id, under the post mod_id and topic_id, as seen by
     * uid.
     */
    public Observable<List<CommentEntity>> getCommentList(final int currtPage, int pageSize,String mod_id,String topic_id,String uid,String comment_id) {
        return ApiClient.getApiService().getCommentList(currtPage,pageSize,mod_id,topic_id,uid,comment_id)
                .map(new ResultDataFunc<List<CommentEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> deleteComment(String comment_id,String uid) {
        return ApiClient.getApiService().deleteComment(comment_id,uid)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Arguments keep the service order: uid and the post's ids first, then page, page size and
     * type. The three ints can be swapped without a compile error.
     */
    public Observable<CommentInfoEntity> getCommentInfo(String uid,String mod_id,String topic_id,int currt_page,int pagesize,int type) {
        return ApiClient.getApiService().getCommentInfo(uid,mod_id,topic_id,currt_page,pagesize,type)
                .map(new ResultDataFunc<CommentInfoEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Likes ("1") or unlikes ("0") target_id, a comment (type "1") or a danmaku (type "2").
     */
    public Observable<String> postLike(String uid,String target_id,String type,String status) {
        return ApiClient.getApiService().postLike(uid,target_id,type,status)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Thirteen arguments go through unchanged in this order. type is the only int, so swapping
     * any two string arguments compiles silently.
     */
    public Observable<String> postCommentDetail(String mod_id, String topic_id, String comment_id, String content, String uid, String reply_uid, int type, String token, String source_image,String images,String audio,String audio_second,String parent_id) {
        return ApiClient.getApiService().postCommentDetail(mod_id,topic_id,comment_id,content,uid,reply_uid,type,token,source_image,images,audio,audio_second,parent_id)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
