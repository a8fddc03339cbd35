/*
 * Loads the signed-in user's follow list page by page through UserInfoApi, passing the uid and
 * token from UserSession. Mode 0 requests the next page, any other value restarts at page 1, and
 * mode 2 also shows a loading dialog. Results go to showFans with a next-page flag and a
 * more-pages flag.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.UserFansContract;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.model.UserInfoApi;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UserListPresenter implements UserFansContract.UserFansPresenter {
    private UserFansContract.UserFansView view;
    private UserInfoApi repository;
    private CompositeSubscription subscriptions;
    private int pageSize = 20;
    private int pageIndex = 1;

    public UserListPresenter(UserFansContract.UserFansView view) {
        this.view = view;
        repository = RepositoryFactory.getUserInfoApi();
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
    public void loadData(final int mode) {
        if (mode == 0) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        Subscription subscription = repository.getFollowList(pageIndex, pageSize, UserSession.getUid(),
                UserSession.getToken()).subscribe(new CallbackSubscriber<List<UserEntity>>(new ResultCallback<List<UserEntity>>() {
            @Override
            public void onStart() {
                if (mode == 2) {
                    view.showLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error both the refresh indicator and the dialog are dismissed; the error view
                // is shown only for what NetworkErrors counts as a network error.
                view.stopRefresh();
                view.dissemLoadingDialog();
                if (NetworkErrors.isNetworkError(e)) {
                    view.showErrorView();
                }
            }

            @Override
            public void onNext(List<UserEntity> userEntities) {
                // With pageSize 20, a page of 20 users reports more to load, and any shorter page,
                // including an empty one, ends paging.
                view.showFans(userEntities, mode == 0, userEntities.size() == pageSize);
            }
        }));
        subscriptions.add(subscription);
    }
}
