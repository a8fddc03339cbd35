/*
 * Feeds a group detail screen from two repositories: the group source serves the group itself and
 * joining it, and the circle source held in cache serves the pinned circles. Every request sends
 * the signed-in user's id from UserSession and adds its subscription to one composite that onStop
 * clears.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.GroupEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.CircleGroupContract;
import com.lanvoro.androidaaa.ui.model.CircleApi;
import com.lanvoro.androidaaa.ui.model.GroupApi;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;

import java.util.List;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class GroupDetailPresenter implements CircleGroupContract.CircleGroupPresenter{


    private CircleGroupContract.CircleGroupView view;
    private GroupApi repository;
    /**
     * Holds the circle repository from RepositoryFactory. Like subscriptions, it is protected, so
     * subclasses can reach it.
     */
    protected CircleApi cache;
    protected CompositeSubscription subscriptions;

    public GroupDetailPresenter(CircleGroupContract.CircleGroupView view) {
        this.view = view;
        repository = RepositoryFactory.getGroupApi();
        cache = RepositoryFactory.getCircleApi();
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }


    @Override
    public void onStart() {

    }

    @Override
    public void loadGroupDetail(String id) {
        Subscription subscription = repository.getGroupDetail(id,UserSession.getUid()).subscribe(new CallbackSubscriber<>(new ResultCallback<GroupEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(GroupEntity groupEntity) {
                // The group entity goes to the view as received.
                view.showGroup(groupEntity);
            }

            @Override
            public void onError(Throwable e) {
                // Only network failures switch the screen to the error view, and other errors
                // leave it as it is.
                if(NetworkErrors.isNetworkError(e)){
                    view.showErrorView();
                }
            }
        }));

        subscriptions.add(subscription);
    }

    @Override
    public void onStop() {
        // clear() cancels pending requests but keeps the composite usable for requests made later.
        subscriptions.clear();
    }

    @Override
    public void joinGroup(String gId) {
        Subscription subscription = repository.postGroupAction(UserSession.getUid(),gId,1).subscribe(new CallbackSubscriber<>(new ResultCallback<String>() {
            @Override
            public void onStart() {
                // The dialog opens before the request starts and onError closes it. On success,
                // onFollowChanged is the only view call made.
                view.showLoadingDialog();
            }

            @Override
            public void onNext(String s) {
                view.onFollowChanged();
            }

            @Override
            public void onError(Throwable e) {
                view.dissemLoadingDialog();
            }

        }));

        subscriptions.add(subscription);

    }

    @Override
    public void loadPinnedCircles(String uId) {
        // Sends the signed-in user's id alongside uId. onError does nothing, so on failure the
        // view keeps whatever list it already shows.
        Subscription subscription = cache.getPinnedCircles(UserSession.getUid(),uId).subscribe(new CallbackSubscriber<>(new ResultCallback<List<CircleListEntity>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(List<CircleListEntity> circles) {
                view.showCircleList(circles);
            }

            @Override
            public void onError(Throwable e) {

            }
        }));

        subscriptions.add(subscription);
    }
}
