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

    public Observable<List<UserCommentEntity>> getUserComments(final int currtPage, int pageSize,String sign) {
        return ApiClient.getApiService().getUserComments(currtPage,pageSize,sign)
                .map(new ResultDataFunc<List<UserCommentEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Both currtPage and currtPage2 are forwarded. Nothing here ties them together, so callers set
     * each one.
     */
    public Observable<List<CommentEntity>> getCommentList(final int currtPage, int pageSize,String comment_id,String device_id,String sign,String currtPage2) {
        return ApiClient.getApiService().getCommentList(currtPage,pageSize,comment_id,device_id,sign,currtPage2)
                .map(new ResultDataFunc<List<CommentEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> getCommentReply(String comment_id,String device_id) {
        return ApiClient.getApiService().getCommentReply(comment_id,device_id)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Arguments keep the service order: ids and sign first, then page, parent id and page size.
     * The three ints can be swapped without a compile error.
     */
    public Observable<CommentInfoEntity> getCommentInfo(String comment_id,String device_id,String sign,int currt_page,int where_parent_id,int pagesize) {
        return ApiClient.getApiService().getCommentInfo(comment_id,device_id,sign,currt_page,where_parent_id,pagesize)
                .map(new ResultDataFunc<CommentInfoEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> postComment(String source_id,String device_id,String sign,String content) {
        return ApiClient.getApiService().postComment(source_id,device_id,sign,content)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Thirteen arguments go through unchanged in this order. reply_anonymous is the only int, so
     * swapping any two string arguments compiles silently.
     */
    public Observable<String> postCommentDetail(String source_id, String user_id, String mod_id, String comment_id, String parent_id, String reply_user_id, int reply_anonymous, String sign, String content, String source_image,String images,String audio,String audio_second) {
        return ApiClient.getApiService().postCommentDetail(source_id,user_id,mod_id,comment_id,parent_id,reply_user_id,reply_anonymous,sign,content,source_image,images,audio,audio_second)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
