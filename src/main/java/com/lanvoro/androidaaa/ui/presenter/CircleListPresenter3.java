/*
 * Presenter that loads pages of posts from one of three sources into a View2 and turns finished
 * item actions into view updates. loadDynamics picks the source by number, moves the shared page
 * counter and stores the subscription, so that onStop can cancel every pending request.
 * buildRequest returns a subscriber whose onNext reports a flipped status, or a removal, for the
 * item at arg1.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.mvp.ActionPresenter;
import com.lanvoro.androidaaa.ui.contract.CircleFollowContract2;

import java.util.List;

import rx.Subscription;

/**
 * Pages through circle lists for a View2 and passes favorite, like, tread and delete results to
 * it. Requests use repositories and subscriptions inherited from ActionPresenter.
 */
public class CircleListPresenter3 extends ActionPresenter implements CircleFollowContract2.Presenter {
    private CircleFollowContract2.View2 view;
    /**
     * One page counter is shared by all three sources. Because it starts at 1, the first load-more
     * asks for page 2.
     */
    private int pageNo=1;
    private int pageSize=20;

    public CircleListPresenter3(CircleFollowContract2.View2 view) {
        this.view=view;
        this.view.setPresenter(this);
    }

    // 请求成功后按 action 更新界面，status 取反
    @Override
    public CallbackSubscriber buildRequest(final int action, final int arg1, final String status, String i_key) {
        return new CallbackSubscriber<String>(
                new ResultCallback<String>() {
                    @Override
                    public void onNext(final String result) {
                        // Status flip: "0" reports "1", and any other value, including "1" or
                        // null, reports "0".
                        if(action==0){
                            view.onCollectResult("0".equals(status)?"1":"0",arg1);
                        }else if(action==1){
                            view.onLikeResult("0".equals(status)?"1":"0",arg1);
                        }else if(action==2){
                            view.onTreadResult("0".equals(status)?"1":"0",arg1);
                        }else if(action==3){
                            // action 3 ignores status and removes the item at arg1. Any action
                            // outside 0 to 3 leaves the view untouched.
                            view.removeItem(arg1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onStart() {

                    }
                }
        );
    }

    @Override
    public void onStart() {

    }

    @Override
    public void loadDynamics(int source, final int loadType) {
        CallbackSubscriber subscriber=new CallbackSubscriber(new ResultCallback<List<CircleListEntity>>() {
            @Override
            public void onNext(List<CircleListEntity> userList) {
                // The third argument is true only for a full page, such as 20 of 20. A page of 19
                // passes false.
                view.showCircles(userList,loadType==0, userList.size() == pageSize);
            }

            @Override
            public void onError(Throwable e) {
                // Refreshing stops and the dialog is dismissed on every error, but the error view
                // appears only for network failures.
                view.stopRefreshing();
                view.dissemLoadingDialog();
                if (NetworkErrors.isNetworkError(e)) {
                    view.showErrorView();
                }
            }

            @Override
            public void onStart() {
                if (loadType == 2)
                    view.showLoadingDialog();
            }
        });
        // loadType 0 requests 2, then 3, and so on, and any other loadType resets the counter to
        // 1. The counter changes before the request is sent, whatever the outcome.
        pageNo=loadType==0?++pageNo:1;//加载更多时页码加一，否则从第一页开始
        Subscription subscription=null;
        if (source==0){
             // The current uid is passed as both viewer and author, so this lists the user's own
             // posts.
             subscription=circleApi.getUserCircles(UserSession.getUid(),UserSession.getUid(),
                    pageNo,pageSize).subscribe(subscriber);
        }else if (source==1){
             subscription=circleFeedApi.getFavoriteCircles(pageNo,pageSize,UserSession.getUid(),UserSession.getToken()).subscribe(subscriber);
        }else if (source==2){
            subscription=likeUserRepository.getLikedCircles(UserSession.getUid(),UserSession.getToken(),pageNo,pageSize).subscribe(subscriber);
        }
        subscriptions.add(subscription);
    }

    @Override
    public void onStop() {
        // clear() unsubscribes every stored request and keeps the composite usable for later
        // loads.
        subscriptions.clear();
    }
}
