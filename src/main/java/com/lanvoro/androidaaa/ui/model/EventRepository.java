/*
 * Wraps the message endpoints of the shared API service and keeps no state. Each method passes its
 * arguments through, unwraps the answer's data with ResultDataFunc, runs the request on the io
 * scheduler and delivers the result on the Android main thread, so subscribers can touch views
 * directly.
 */
package com.lanvoro.androidaaa.ui.model;

import com.lanvoro.androidaaa.api.ApiClient;
import com.lanvoro.androidaaa.entity.MessageCountEntity;
import com.lanvoro.androidaaa.entity.MessageDetailEntity;
import com.lanvoro.androidaaa.entity.MessageEntity;
import com.lanvoro.androidaaa.entity.PrivateMessageEntity;
import com.lanvoro.androidaaa.net.rx.ResultDataFunc;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Messages: unread counts, notices, private conversations and sending a private message.
 */
public class EventRepository {

    /**
     * uid and type go to the server as given; the unwrapped answer is the count entity.
     */
    public Observable<MessageCountEntity> getMessageCount(String uid, int type) {
        return ApiClient.getApiService().getMessageCount(uid, type)
                .map(new ResultDataFunc<MessageCountEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Notices for uid, newest first. */
    public Observable<List<MessageEntity>> getMessages(String uid, String token, String type, int page, int pageSize) {
        // page and pageSize go through unchanged, so the caller keeps track of the page number
        // between loads.
        return ApiClient.getApiService().getNotices(uid, token, type, page, pageSize)
                .map(new ResultDataFunc<List<MessageEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** One row per conversation partner, with the last message. */
    public Observable<List<PrivateMessageEntity>> getPrivateMessages(String uid, int page, int pageSize) {
        // No token is sent for the conversation list, only uid.
        return ApiClient.getApiService().getConversations(uid, page, pageSize)
                .map(new ResultDataFunc<List<PrivateMessageEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The messages between fromUid (the viewer) and toUid, newest first. */
    public Observable<MessageDetailEntity> getMessageDetail(int page, int pageSize, String fromUid, String toUid) {
        // Unlike the other paged calls, page and pageSize come first here, in the order getChat
        // takes them.
        return ApiClient.getApiService().getChat(page, pageSize, fromUid, toUid)
                .map(new ResultDataFunc<MessageDetailEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the answer's data string; callers that only need to know the send succeeded can ignore
     * its value.
     */
    public Observable<String> sendMessage(String fromUid, String toUid, String content) {
        return ApiClient.getApiService().sendMessage(fromUid, toUid, content)
                .map(new ResultDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
