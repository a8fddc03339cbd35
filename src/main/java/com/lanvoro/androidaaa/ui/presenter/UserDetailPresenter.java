/*
 * Shows another user's profile and the signed-in user's follow relation to them. loadUserDetail
 * and loadFollowState fetch data, and requestFollow posts a follow action. All three subscribe
 * through createDetailCallback, whose type decides how the untyped result is cast and which view
 * method receives it. The follow state is requested only when UserSession reports a login.
 * Requests go into a CompositeSubscription that onStop clears.
 */
package com.lanvoro.androidaaa.ui.presenter;

import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.entity.UserDetailEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.contract.UserDetailContract;
import com.lanvoro.androidaaa.ui.model.BindRepository;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.model.UserInfoApi;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UserDetailPresenter implements UserDetailContract.UserDetailPresenter {
    private UserDetailContract.UserDetailView view;
    private CompositeSubscription subscriptions;
    private UserInfoApi detailModel;
    private BindRepository userModel;
    /**
     * These result kinds select the branch in createDetailCallback. Each must match its repository
     * call, because onNext casts the result by type.
     */
    private int TYPE_DETAIL = 0;
    private int TYPE_FOLLOW = 1;
    private int TYPE_FOLLOW_ACTION = 2;

    public UserDetailPresenter(UserDetailContract.UserDetailView view) {
        this.view = view;
        detailModel = RepositoryFactory.getUserInfoApi();
        userModel = RepositoryFactory.getBindRepository();
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    /**
     * value is read only for TYPE_FOLLOW_ACTION, where it carries the state passed to
     * requestFollow.
     */
    private CallbackSubscriber createDetailCallback(final int type, final String value) {
        return new CallbackSubscriber<>(new ResultCallback<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object obj) {
                if (type == TYPE_DETAIL) {
                    // The cast depends on type matching the request; a wrong pairing throws
                    // ClassCastException.
                    UserDetailEntity detailData = (UserDetailEntity) obj;
                    view.showUserDetail(detailData);
                } else if (type == TYPE_FOLLOW) {
                    String message = (String) obj;
                    view.showFollowState(message);
                } else if (type == TYPE_FOLLOW_ACTION) {
                    view.showFollowState(value.equals("") ? "" : "");
                }
            }

            // This callback reports no errors to the view.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void loadFollowState(String userId) {
        // A logged-out user sends no request, so the view gets no follow state.
        if (UserSession.isLogin()) {
            Subscription subscription = detailModel.getFollowStatus(UserSession.getUid(), userId).subscribe(createDetailCallback(TYPE_FOLLOW, null));
            subscriptions.add(subscription);
        }
    }

    @Override
    public void loadUserDetail(String userId) {
        Subscription subscription = userModel.getUserDetail(userId).subscribe(createDetailCallback(TYPE_DETAIL, null));
        subscriptions.add(subscription);
    }

    @Override
    public void requestFollow(String toId, String state) {
        // Sends the token, uid and target id, with a last argument of 1 or 2 chosen from state.
        // The same state goes to the callback, and a null state throws NullPointerException at
        // equals.
        Subscription subscription = detailModel.postFollowAction(UserSession.getToken(),
                UserSession.getUid(),
                toId,
                state.equals("") ? 1:2).subscribe(createDetailCallback(TYPE_FOLLOW_ACTION, state));
        subscriptions.add(subscription);
    }

    @Override
    public void onStop() {
        // clear cancels pending requests but leaves the composite usable.
        subscriptions.clear();
    }
}
