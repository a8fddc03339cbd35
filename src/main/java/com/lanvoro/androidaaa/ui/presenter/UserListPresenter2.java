/*
 * Presenter that loads the signed-in user's fans into a UserListView, page by page. It gets its
 * UserApi from RepositoryFactory, keeps the current page in pageNo, and collects each request's
 * subscription in a CompositeSubscription so that onStop can cancel them together. The presenter
 * registers itself with the view during construction.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.UserListContract;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.model.UserApi;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UserListPresenter2 implements UserListContract.UserListPresenter {
    private UserListContract.UserListView view;
    private UserApi userApi;
    private CompositeSubscription subscriptions;
    private int pageNo=1;
    private int pageSize=20;

    public UserListPresenter2(UserListContract.UserListView view) {
        this.view=view;
        this.userApi= RepositoryFactory.getUserApi();
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void loadData(final int loadType) {
        // loadType 0 asks for the next page (1, then 2, then 3), and any other value starts again
        // at page 1.
        pageNo=loadType==0?++pageNo:1;//加载更多时页码加一，否则从第一页开始
        Subscription subscription=userApi.getFansList(pageNo,pageSize, UserSession.getUid(), UserSession.getToken()).subscribe(new CallbackSubscriber(new ResultCallback<List<UserEntity>>() {
            @Override
            public void onNext(List<UserEntity> userList) {
                // The last argument is true only for a full page: 20 items gives true, 19 gives
                // false.
                view.showUsers(userList,loadType==0, userList.size() == pageSize);
            }

            @Override
            public void onError(Throwable e) {
                // Every failure reaches view.stopRefresh() and the dialog dismissal; only network
                // errors show the error view.
                view.stopRefresh();
                view.dissemLoadingDialog();
                if (NetworkErrors.isNetworkError(e)) {
                    view.showErrorView();
                }
            }

            @Override
            public void onStart() {
                // Only loadType 2 shows the loading dialog. Other load types start without it.
                if (loadType == 2)
                    view.showLoadingDialog();
            }
        }));
        subscriptions.add(subscription);
    }
    @Override
    public void onStop() {
        // clear() unsubscribes pending requests but leaves the composite reusable, so loadData
        // still works after onStop.
        subscriptions.clear();
    }
}
