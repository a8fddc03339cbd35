/*
 * Drives a circle list: it loads pages of a group's circles in two variants and sends per-row
 * toggles such as collect, like and comment like, updating one row when the server accepts them.
 * The variants differ only by the last request argument and by the flag given to showCircles.
 * subscriptions and circleApi are inherited from ActionPresenter. loadNewCircles and
 * loadHotCircles share one page counter.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.mvp.ActionPresenter;
import com.lanvoro.androidaaa.ui.contract.CircleListContract;
import com.lanvoro.androidaaa.ui.model.CommentApi;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;

import java.util.List;
import rx.Subscription;

public class CircleListPresenter2 extends ActionPresenter implements CircleListContract.CircleListPresenter {
    private CommentApi repository;
    private CircleListContract.CircleListView view;
    private int page = 1;
    private int pageSize = 20;

    public CircleListPresenter2(CircleListContract.CircleListView view) {
        this.view = view;
        repository = RepositoryFactory.getCommentApi();
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    /**
     * Builds the subscriber for single-row actions, and actionType selects the view update: 0
     * collect, 1 like, 2 tread, 3 removal, 4 comment like. flag is the state before the action.
     * Any value other than "0" counts as set, so "1" and "" both become "0". onError does nothing,
     * so the row keeps its old state on failure.
     */
    @Override
    public CallbackSubscriber buildRequest(final int actionType, final int position, final String flag, final String id) {
        return new CallbackSubscriber<>(new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(String o) {
                // the view receives the toggled flag
                if (actionType == 0) {
                    view.updateCollectStatus("0".equals(flag) ? "1" : "0", position);
                } else if (actionType == 1) {
                    view.updateLikeStatus("0".equals(flag) ? "1" : "0", position);
                } else if (actionType == 2) {
                    view.updateTreadStatus("0".equals(flag) ? "1" : "0", position);
                } else if (actionType == 3) {
                    view.removeItem(position);
                }else if(actionType == 4){
                    view.updateCommentLike(position,id, "0".equals(flag)? "1":"0");
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void toggleCommentLike(int position, String gId, String isJoin) {
        // The server receives the inverse of isJoin, and buildRequest gets the original isJoin as
        // its flag, so the view shows that same inverse. For example, isJoin "0" posts "1", and
        // the row is then set to "1".
        Subscription subscription = repository.postLike(UserSession.getUid(), gId, "1", "0".equals(isJoin) ? "1" : "0")
                .subscribe(buildRequest(4, position, isJoin,gId));
        subscriptions.add(subscription);
    }


    @Override
    public void loadNewCircles(String gId, final int type) {
        // type 0 loads the next page, any other type starts again from the first page
        page = type == 0?page+1:1;
        Subscription subscription = circleApi.getGroupCircles(UserSession.getUid(), gId, "2", page, pageSize, "0")
                .subscribe(new CallbackSubscriber<>(new ResultCallback<List<CircleListEntity>>() {
                    @Override
                    public void onStart() {
                        if(type==2)view.showLoadingDialog();
                    }

                    @Override
                    public void onNext(List<CircleListEntity> o) {
                        // The last argument is false here and true in loadHotCircles. A full page
                        // of 20 reports that more may follow.
                        view.showCircles(o, type == 0, o.size() == pageSize, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed type-0 load steps page back, so the next type-0 call retries
                        // the same page.
                        if (e != null && type == 0) page--;
                        view.dissemLoadingDialog();
                        view.stopRefresh();
                        if(NetworkErrors.isNetworkError(e)){
                            view.showErrorView();
                        }
                    }
                }));
        subscriptions.add(subscription);
    }

    @Override
    public void onStop() {
        subscriptions.clear();
    }


    @Override
    public void loadHotCircles(String gId, final int type) {
        page = type == 0?page+1:1;
        // Same request as loadNewCircles except for the final "1". Because page is shared, a
        // type-0 call here continues from wherever the last call of either method left it.
        Subscription subscription = circleApi.getGroupCircles(UserSession.getUid(), gId, "2", page, pageSize, "1")
                .subscribe(new CallbackSubscriber<>(new ResultCallback<List<CircleListEntity>>() {
                    @Override
                    public void onStart() {
                        if(type==2)view.showLoadingDialog();
                    }

                    @Override
                    public void onNext(List<CircleListEntity> o) {
                        view.showCircles(o, type == 0, o.size() == pageSize, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null && type == 0) page--;
                        view.dissemLoadingDialog();
                        view.stopRefresh();
                    }

                }));
        subscriptions.add(subscription);
    }


}
