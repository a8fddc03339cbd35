/*
 * Loads the list of users who liked an item one page at a time, for the ids passed to
 * loadLikeUsers, and hands each page to the view. The mode decides whether the next page is
 * fetched or the list starts again at page 1, and whether a loading dialog shows. A failed
 * next-page load steps the page counter back. onStop cancels requests still pending.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.entity.LikeUserEntity;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.ui.contract.LikeUserContract;
import com.lanvoro.androidaaa.ui.model.LikeUserRepository;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class LikeUserPresenter implements LikeUserContract.Presenter {

    private LikeUserContract.View2 view;
    private LikeUserRepository userRepository;
    private CompositeSubscription subscriptions;

    private int pageNumber = 1;
    private int pageSize = 20;

    public LikeUserPresenter(LikeUserRepository userRepository, LikeUserContract.View2 view) {
        this.view = view;
        this.userRepository = userRepository;
        subscriptions = new CompositeSubscription();

        this.view.setPresenter(this);
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        subscriptions.clear();
    }

    @Override
    public void loadLikeUsers(String cid, String uid, final int mode) {

        // Mode 0 moves to the next page, and any other mode resets to page 1. For example, page 4
        // with mode 0 requests page 5.
        pageNumber = mode == 0 ? pageNumber + 1 : 1;

        Subscription subscription = userRepository.getLikeUsers(UserSession.getUid(), cid, uid, pageNumber, pageSize)
                .subscribe(new CallbackSubscriber<>(new ResultCallback<List<LikeUserEntity>>() {
                    @Override
                    public void onStart() {
                        if (mode == 2) {
                            view.showLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolling back on a next-page failure keeps the counter on the last page
                        // that loaded. That way a retry with mode 0 asks for the missing page
                        // again.
                        if (e != null && mode == 0) pageNumber--;
                        view.stopRefresh();
                        // The dialog was opened only for mode 2, so only mode 2 dismisses it and
                        // checks the error.
                        if (mode == 2) {
                            view.dissemLoadingDialog();
                            NetworkErrors.isNetworkError(e);
                        }
                    }

                    @Override
                    public void onNext(List<LikeUserEntity> likeUserEntities) {
                        // Mode 0 tells the view to append. A full page of 20 items tells the view
                        // more may exist, and a shorter page marks the end.
                        view.showLikeUsers(likeUserEntities,
                                mode == 0,
                                likeUserEntities.size() == pageSize);
                    }
                }));
        subscriptions.add(subscription);
    }
}
