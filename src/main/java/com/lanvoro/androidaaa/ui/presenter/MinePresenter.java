/*
 * Drives a profile screen: it shows the cached user at once, refreshes the user and unread counts
 * from the server, and turns each click into a navigation call or a share. Both network calls
 * share one observer factory, createUserObserver, whose type flag picks how the untyped result is
 * cast and where it is stored. User data goes to UserSession and CoinStore before display; counts
 * go to AppConfig before refreshCounts. All subscriptions live in one CompositeSubscription that
 * onStop clears.
 */
package com.lanvoro.androidaaa.ui.presenter;

import android.os.Bundle;
import android.view.View;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.common.config.AppConfig;
import com.lanvoro.androidaaa.login.CoinStore;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.share.ShareHelper;
import com.lanvoro.androidaaa.entity.MessageCountEntity;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.activity.AccoutManageActivity;
import com.lanvoro.androidaaa.ui.activity.FeedBackActivity;
import com.lanvoro.androidaaa.ui.activity.LoginActivity;
import com.lanvoro.androidaaa.ui.activity.MineCoinActivity;
import com.lanvoro.androidaaa.ui.activity.MineCommentActivity;
import com.lanvoro.androidaaa.ui.activity.MineDynamicActivity;
import com.lanvoro.androidaaa.ui.activity.MineFansActivity;
import com.lanvoro.androidaaa.ui.activity.MineFocusActivity;
import com.lanvoro.androidaaa.ui.activity.MineMessageMainActivity;
import com.lanvoro.androidaaa.ui.activity.SettingActivity;
import com.lanvoro.androidaaa.ui.activity.UserInfoUpdateActivity;
import com.lanvoro.androidaaa.ui.contract.UserInfoContract2;
import com.lanvoro.androidaaa.ui.model.BindRepository;
import com.lanvoro.androidaaa.ui.model.EventRepository;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MinePresenter implements UserInfoContract2.Presenter {
    /**
     * These flags are passed to createUserObserver to choose the result branch; any other value
     * makes onNext do nothing.
     */
    private int typeMessage = 0;
    private int typeUser = 1;
    private UserInfoContract2.View2 view;
    private EventRepository eventRepository;
    private BindRepository userRepository;
    private CompositeSubscription subscriptions;

    public MinePresenter(UserInfoContract2.View2 view) {
        this.view = view;
        eventRepository = RepositoryFactory.getEventRepository();
        userRepository = RepositoryFactory.getBindRepository();
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
    }

    /**
     * Builds a new subscriber for each request. For example, loadUserInfo passes typeUser (1), so
     * onNext casts the result to UserEntity; pairing a type with the wrong request would throw
     * ClassCastException.
     */
    public CallbackSubscriber createUserObserver(final int type) {
        return new CallbackSubscriber<>(new ResultCallback<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object result) {
                if (type == typeUser) {
                    UserEntity userEntity = (UserEntity) result;
                    // The session copy and the coin store are updated before the view, so anything
                    // reading them after showUserInfo sees the new values.
                    UserSession.saveUser(userEntity);
                    CoinStore.saveCoin(userEntity.getPoint());
                    view.showUserInfo(userEntity);
                } else if (type == typeMessage) {
                    MessageCountEntity messageCountEntity = (MessageCountEntity) result;
                    // A null count result is skipped, which leaves the previous unread counts in
                    // AppConfig.
                    if (messageCountEntity != null) {
                        int userCount = messageCountEntity.getUser_message();
                        int msgCount = messageCountEntity.getMsg_info();
                        // These are static fields, so the counts are visible app-wide and outlive
                        // this presenter.
                        AppConfig.unreadMessageCount = userCount;
                        AppConfig.unreadNoticeCount = msgCount;
                        view.refreshCounts();
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onClick(View v) {
        // View ids that match no case fall through with no action. Most targets get true or false
        // as the boolean argument; the three MineDynamicActivity entries use a Bundle instead.
        switch (v.getId()) {
            case R.id.iv_avater:
                view.navigateTo(UserInfoUpdateActivity.class, true);
                break;
            case R.id.ll_focus:
                view.navigateTo(MineFocusActivity.class, true);
                break;
            case R.id.ll_message:
                view.navigateTo(MineMessageMainActivity.class, true);
                break;
            case R.id.ll_logout:
                view.navigateTo(LoginActivity.class, false);
                break;
            case R.id.iv_setting:
                view.navigateTo(SettingActivity.class, false);
                break;
            case R.id.ll_circle:
                // The same activity serves three lists, told apart only by the int under "type": 0
                // here, 1 for ll_favorite and 2 for ll_like.
                Bundle tieziBundle = new Bundle();
                tieziBundle.putInt("type", 0);
                view.navigateTo(MineDynamicActivity.class, tieziBundle);
                break;
            case R.id.ll_fans:
                view.navigateTo(MineFansActivity.class, true);
                break;
            case R.id.ll_coin:
                view.navigateTo(MineCoinActivity.class, true);
                break;
            case R.id.ll_like:
                Bundle likeBundle = new Bundle();
                likeBundle.putInt("type", 2);
                view.navigateTo(MineDynamicActivity.class, likeBundle);
                break;
            case R.id.ll_comment:
                view.navigateTo(MineCommentActivity.class, true);
                break;
            case R.id.ll_favorite:
                Bundle collectionBundle = new Bundle();
                collectionBundle.putInt("type", 1);
                view.navigateTo(MineDynamicActivity.class, collectionBundle);
                break;
            case R.id.ll_number:
                view.navigateTo(AccoutManageActivity.class, true);
                break;
            case R.id.ll_share:
                // Shares without opening a screen, passing two fixed strings and null for the
                // other three arguments.
                new ShareHelper().share(null, null, "最有料的游戏娱乐内容！快来试试吧~", "随时随地嗨起来~", null);
                break;
            case R.id.ll_feedback:
                view.navigateTo(FeedBackActivity.class, false);
                break;
        }
    }

    @Override
    public void onStop() {
        subscriptions.clear();
    }

    /*
     * 展示缓存中的用户
     */
    @Override
    public void showCachedUser() {
        // Shows whatever UserSession holds, without a network call; pair it with loadUserInfo to
        // refresh that copy.
        view.showUserInfo(UserSession.getUserInfo());
    }

    /*
     * 获取并显示用户信息，会同步更新缓存中的用户信息
     */
    @Override
    public void loadUserInfo() {
        // The token comes before the uid here, while loadMessageCount passes only the uid.
        Subscription subscription = userRepository.getUserInfo(UserSession.getToken(), UserSession.getUid())
                .subscribe(createUserObserver(typeUser));
        subscriptions.add(subscription);
    }

    @Override
    public void loadMessageCount() {
        Subscription subscription = eventRepository.getMessageCount(UserSession.getUid(), 1)
                .subscribe(createUserObserver(typeMessage));
        subscriptions.add(subscription);
    }

}
