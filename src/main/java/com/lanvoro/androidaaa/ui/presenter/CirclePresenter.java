/*
 * Loads circle post lists and sends like, follow, collect and delete actions for a circle view,
 * then reports the results to that view. Each load method sends the device token and the session
 * uid to CircleRepository. It subscribes with a callback from createListCallback, whose action
 * type picks the dialog, paging and count behaviour. Like and similar actions go through
 * CommentApi, with callbacks from buildRequest. All subscriptions share one CompositeSubscription,
 * which onStop clears, so requests still running when the view stops are cancelled.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.ui.mvp.ActionPresenter;
import com.lanvoro.androidaaa.ui.contract.CircleListContract2;
import com.lanvoro.androidaaa.ui.model.CircleRepository;
import com.lanvoro.androidaaa.ui.model.CommentApi;
import com.lanvoro.androidaaa.util.AppInfoUtils;
import com.lanvoro.androidaaa.util.Md5Util;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CirclePresenter extends ActionPresenter implements CircleListContract2.Presenter {

    private CircleRepository circleRepository;
    private CommentApi communityRepository;

    private CircleListContract2.View2 view;
    private CompositeSubscription listSubscriptions;

    /**
     * Page that loadPosts requests next. It moves forward when the request is sent, moves back
     * when a paged request fails, and returns to 1 when a type-2 list arrives.
     */
    private int pageNumber = 1;
    private int pageSize = 6;

    public CirclePresenter(CircleListContract2.View2 view, CircleRepository circleRepository,
                           CommentApi communityRepository) {
        this.view = view;
        this.communityRepository = communityRepository;
        this.circleRepository = circleRepository;
        listSubscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    /**
     * The token is the MD5 of the device id, so it is the same on every call for a given device.
     * It does not depend on the logged-in user.
     */
    private String getToken() {
        return Md5Util.md5(AppInfoUtils.getDeviceId(App.getContext()));
    }

    /**
     * 点赞、关注、收藏回调
     */
    @Override
    public CallbackSubscriber buildRequest(final int actionType, final int targetId,
                                           final String flag, final String extra) {
        // Builds the callback for a single user action. On success the view gets the inverted flag
        // for the target item, so the display switches state only after the server accepts the
        // change. On failure the error goes to NetworkErrors and the view is left as it was.
        ResultCallback<String> resultCallback = new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(String s) {

                // Action type picks the view update. Type 0 updates the collect status, 1 the like
                // status and 2 the tread status. For each, a flag of "0" becomes "1", and any
                // other flag, including null, becomes "0".
                if (actionType == 0) {
                    String likeFlag = "0".equals(flag) ? "1" : "0";
                    view.updateCollectStatus(likeFlag, targetId);
                } else if (actionType == 1) {
                    String followFlag = "0".equals(flag) ? "1" : "0";
                    view.updateLikeStatus(followFlag, targetId);
                } else if (actionType == 2) {
                    String collectFlag = "0".equals(flag) ? "1" : "0";
                    view.updateTreadStatus(collectFlag, targetId);
                } else if (actionType == 3) {
                    // Type 3 removes the item outright, and the flag is not read.
                    view.removeItem(targetId);
                } else if (actionType == 4) {
                    // Type 4 is the comment like from toggleLike, where extra carries the task id.
                    view.updateCommentLike(targetId, extra, "0".equals(flag) ? "1" : "0");
                }
            }

            @Override
            public void onError(Throwable e) {
                NetworkErrors.isNetworkError(e);
            }
        };
        return new CallbackSubscriber<String>(resultCallback);
    }


    /**
     * 帖子列表回调
     */
    public CallbackSubscriber createListCallback(final int actionType, final boolean refresh) {
        // Builds the list callback. Type 0 is the paged post list from loadPosts. Type 1 covers
        // the home, recommend and following lists, which also show a count. Type 2 covers the hot,
        // my and circle lists, which can force a reload.
        ResultCallback<List<CircleListEntity>> callback = new ResultCallback<List<CircleListEntity>>() {
            @Override
            public void onStart() {
                // The loading dialog appears only for a forced type-2 reload. Paged and type-1
                // loads run without it.
                if (actionType == 2) {
                    if (refresh) {
                        view.showLoadingDialog();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only a paged load undoes its page step. For example, a failed request for page 3
                // leaves pageNumber at 4, and this sets it back to 3 so the next loadPosts asks
                // for page 3 again.
                if (e != null && actionType == 0) pageNumber--;
                if (NetworkErrors.isNetworkError(e)) {
                    view.showNetworkError();
                }
                // Refresh and dialog are closed on every error, even when neither was opened.
                view.stopRefresh();
                view.dissemLoadingDialog();
            }

            @Override
            public void onNext(List<CircleListEntity> circleList) {
                // a list loaded anew pages on from its first page again
                if (actionType == 2) pageNumber = 1;
                // Type-1 lists also report their size, for example 6 items gives a count of 6.
                if (actionType == 1) {
                    view.showCircleCount(circleList.size());
                }
                view.showCircles(circleList, actionType);
            }
        };
        return new CallbackSubscriber<List<CircleListEntity>>(callback);
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Clearing unsubscribes every pending request while the composite stays usable, so loads
        // can start again after the view returns.
        listSubscriptions.clear();
    }

    @Override
    public void loadHotList(boolean forceUpdate) {
        Subscription subscription = circleRepository.fetchHotCircles(getToken(), UserSession.getUid())
                .subscribe(createListCallback(2, forceUpdate));
        listSubscriptions.add(subscription);
    }

    @Override
    public void loadHomeList() {
        Subscription subscription = circleRepository.fetchHomeCircles(getToken(), UserSession.getUid())
                .subscribe(createListCallback(1, false));
        listSubscriptions.add(subscription);
    }

    @Override
    public void loadMyList(boolean forceUpdate) {
        Subscription subscription = circleRepository.fetchMyCircles(getToken(), UserSession.getUid())
                .subscribe(createListCallback(2, forceUpdate));
        listSubscriptions.add(subscription);
    }

    @Override
    public void loadPosts(int tagId, String model) {
        // The post-increment sends the current page and then advances the field. For example, with
        // pageNumber 1 the request asks for page 1 of 6 items, and the field becomes 2.
        Subscription subscription = circleRepository.fetchCirclesByType(getToken(),
                UserSession.getUid(), tagId, model, pageNumber++, pageSize)
                .subscribe(createListCallback(0, false));
        listSubscriptions.add(subscription);
    }

    @Override
    public void loadCircleList(boolean forceUpdate) {
        Subscription subscription = circleRepository.fetchCircleList(getToken(), UserSession.getUid())
                .subscribe(createListCallback(2, forceUpdate));
        listSubscriptions.add(subscription);
    }

    @Override
    public void toggleLike(int id, String taskId, String flag) {
        // The server gets the inverted flag, where "0" sends "1" and anything else sends "0". The
        // callback gets the original flag and inverts it again in the same way, so the view
        // receives the same value the server was sent.
        Subscription subscription = communityRepository
                .postLike(UserSession.getUid(), taskId, "1", "0".equals(flag) ? "1" : "0")
                .subscribe(buildRequest(4, id, flag, taskId));
        listSubscriptions.add(subscription);
    }

    @Override
    public void loadRecommend() {
        Subscription subscription = circleRepository.fetchRecommendCircles(getToken(), UserSession.getUid())
                .subscribe(createListCallback(1, false));
        listSubscriptions.add(subscription);
    }

    @Override
    public void loadFollowing() {

        Subscription subscription = circleRepository
                .fetchFollowingCircles(getToken(), UserSession.getUid())
                .subscribe(createListCallback(1, false));
        listSubscriptions.add(subscription);
    }
}
