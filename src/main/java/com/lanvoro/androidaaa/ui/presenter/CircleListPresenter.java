/*
 * Drives a paged list of circles for one topic, plus the like toggle on its entries. loadCircles
 * keeps the page counter, fetches that page for the signed-in user and passes the rows to the
 * view, with flags for replacing the list and for more pages. toggleCommentLike posts the flipped
 * state; on success, the subscriber from buildRequest tells the view to flip the same item. Both
 * requests go into the subscriptions of ActionPresenter, which onStop clears.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.support.NetworkErrors;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.mvp.ActionPresenter;
import com.lanvoro.androidaaa.ui.contract.CircleFollowContract;
import com.lanvoro.androidaaa.ui.model.CommentApi;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;

import java.util.List;

import rx.Subscription;

public class CircleListPresenter extends ActionPresenter implements CircleFollowContract.CircleFollowPresenter {
    private CircleFollowContract.CircleFollowView view;
    private CommentApi model;
    private int pageIndex = 1;
    private int pageSize = 20;

    public CircleListPresenter(CircleFollowContract.CircleFollowView view) {
        this.view = view;
        model = RepositoryFactory.getCommentApi();
        this.view.setPresenter(this);
    }

    @Override
    public CallbackSubscriber buildRequest(final int type, final int position, final String state, final String id) {
        // type selects which view callback receives the toggled state
        return new CallbackSubscriber<String>(new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(String s) {
                // Each toggle branch reports the flipped state ("0" becomes "1", any other value
                // becomes "0"), which matches the value sent in the request. Type 3 removes the
                // row instead, and type 4 also passes the id back.
                if (type == 0) {
                    view.updateCollectStatus("0".equals(state) ? "1" : "0", position);
                } else if (type == 1) {
                    view.updateLikeStatus("0".equals(state) ? "1" : "0", position);
                } else if (type == 2) {
                    view.updateTreadStatus("0".equals(state) ? "1" : "0", position);
                } else if (type == 3) {
                    view.removeItem(position);
                } else if (type == 4) {
                    view.updateCommentLike(position, id, "0".equals(state) ? "1" : "0");
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void loadCircles(final String topicId, final int type) {
        // type 0 loads the next page, any other type starts again from the first page
        pageIndex = type == 0 ? ++pageIndex : 1;
        // This reads from the circleApi field of ActionPresenter, not from model. Example: after
        // two next-page loads pageIndex is 3, and a type 1 or type 2 call resets it to 1.
        Subscription subscription = circleApi.getUserCircles(UserSession.getUid(), topicId, pageIndex, pageSize).subscribe(new CallbackSubscriber<>(new ResultCallback<List<CircleListEntity>>() {
            @Override
            public void onStart() {
                // Only type 2 shows a blocking dialog; type 0 and type 1 loads run without one.
                if (type == 2) {
                    view.showLoadingDialog();
                }
            }

            @Override
            public void onNext(List<CircleListEntity> circleListEntities) {
                // The view replaces its list for any type except 0. A full page signals that more
                // may follow: 20 rows gives true, 7 gives false.
                view.showCircles(circleListEntities, type != 0, circleListEntities.size() == pageSize);
            }

            @Override
            public void onError(Throwable e) {
                view.dissemLoadingDialog();
                // The error view appears only for network failures. Other errors just dismiss the
                // dialog.
                if (NetworkErrors.isNetworkError(e)) {
                    view.showErrorView();
                }
            }
        }));
        subscriptions.add(subscription);
    }

    @Override
    public void toggleCommentLike(final int position, final String topicId, final String state) {
        // The request sends the flipped state and the fixed value "1" as its third argument.
        // topicId is also the id that buildRequest passes to the view.
        Subscription subscription = model.postLike(UserSession.getUid(), topicId, "1", "0".equals(state) ? "1" : "0").subscribe(buildRequest(4, position, state, topicId));
        subscriptions.add(subscription);
    }

    @Override
    public void onStop() {
        // clear cancels pending requests but keeps the composite usable, so requests made later
        // are still tracked.
        subscriptions.clear();
    }
}
