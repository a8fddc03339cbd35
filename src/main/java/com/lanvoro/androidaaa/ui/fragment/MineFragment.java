/*
 * Drives the profile screen: it binds the views, forwards every click to a MinePresenter through
 * presenter.onClick, and switches between the logged-in and logged-out layouts. State arrives from
 * the presenter (showUserInfo, navigateTo) and from bus events: LoginEvent and LogoutEvent rerun
 * updateLoginState, CoinChangedEvent rereads the coin text from CoinStore, UserInfoEvent reloads
 * the profile and RefreshEvent recomputes the badge. onCreate registers on the bus and creates the
 * presenter, initView looks up views and sets listeners, and initDataRequest restores the night
 * switch and applies the session state. onResume and onPause bracket analytics page tracking and
 * the presenter's onStart and onStop.
 */
package com.lanvoro.androidaaa.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.common.config.AppConfig;
import com.lanvoro.androidaaa.base.BaseFragment;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.login.CoinStore;
import com.lanvoro.androidaaa.login.Prefs;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.tool.event.CoinChangedEvent;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.LoginEvent;
import com.lanvoro.androidaaa.tool.event.LogoutEvent;
import com.lanvoro.androidaaa.tool.event.RefreshEvent;
import com.lanvoro.androidaaa.tool.event.UserInfoEvent;
import com.lanvoro.androidaaa.ui.activity.LoginActivity;
import com.lanvoro.androidaaa.ui.contract.UserInfoContract2;
import com.lanvoro.androidaaa.ui.presenter.MinePresenter;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.util.ScreenUtil;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

/**
 * Profile page. It switches between the login and logout layouts by session state, and shows the
 * message badge while AppConfig.unreadNoticeCount + AppConfig.unreadMessageCount > 0.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, UserInfoContract2.View2 {

    /***********************
     * 主个人页面的布局
     *******************************/
    private ImageView avatarView;
    private TextView nickNameView;
    private TextView describeView;
    private TextView likeView;
    private ImageView settingView;
    private RelativeLayout loginLayout;
    private LinearLayout logoutLayout;
    private TextView coinNumberView;
    private ImageView coinIconView;
    private LinearLayout circleLayout;
    private LinearLayout focusLayout;
    private LinearLayout fansLayout;
    private RelativeLayout coinLayout;
    private RelativeLayout likeLayout;
    private RelativeLayout commentLayout;
    private RelativeLayout favoriteLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout numberLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout feedbackLayout;

    private TextView messageNumberView;

    private SwitchButton nightModelSwitch;
    private UserInfoContract2.Presenter presenter;

    /**
     * When logged in, it reveals the login layout and coin views and asks the presenter for user
     * info and the message count; when logged out, it hides them and resets only the avatar image,
     * leaving the text views with whatever they last showed.
     */
    private void updateLoginState(boolean isLogin) {
        if (isLogin) {
            logoutLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            coinNumberView.setVisibility(View.VISIBLE);
            coinIconView.setVisibility(View.VISIBLE);
            presenter.loadUserInfo();
            presenter.loadMessageCount();
        } else {
            logoutLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            coinNumberView.setVisibility(View.GONE);
            coinIconView.setVisibility(View.GONE);
            avatarView.setImageResource(R.drawable.ic_mine_avater);
        }
    }

    @Override
    protected void loadData() {
    }

//    配置UI
    @Override
    protected void initView(View v) {
        super.initView(v);
        avatarView = (ImageView) v.findViewById(R.id.iv_avater);
        nickNameView = (TextView) v.findViewById(R.id.tv_name);
        describeView = (TextView) v.findViewById(R.id.tv_describe);
        likeView = (TextView) v.findViewById(R.id.tv_like);
        coinNumberView = (TextView) v.findViewById(R.id.tv_coin_number);
        coinIconView = (ImageView) v.findViewById(R.id.iv_coin_number);
        settingView = (ImageView) v.findViewById(R.id.iv_setting);
        loginLayout = (RelativeLayout) v.findViewById(R.id.ll_login);
        logoutLayout = (LinearLayout) v.findViewById(R.id.ll_logout);
        circleLayout = (LinearLayout) v.findViewById(R.id.ll_circle);
        focusLayout = (LinearLayout) v.findViewById(R.id.ll_focus);
        fansLayout = (LinearLayout) v.findViewById(R.id.ll_fans);
        coinLayout = (RelativeLayout) v.findViewById(R.id.ll_coin);
        likeLayout = (RelativeLayout) v.findViewById(R.id.ll_like);
        commentLayout = (RelativeLayout) v.findViewById(R.id.ll_comment);
        favoriteLayout = (RelativeLayout) v.findViewById(R.id.ll_favorite);
        messageLayout = (RelativeLayout) v.findViewById(R.id.ll_message);
        numberLayout = (RelativeLayout) v.findViewById(R.id.ll_number);
        shareLayout = (RelativeLayout) v.findViewById(R.id.ll_share);
        feedbackLayout = (RelativeLayout) v.findViewById(R.id.ll_feedback);
        messageNumberView = (TextView) v.findViewById(R.id.tv_message_number);
        nightModelSwitch = (SwitchButton) v.findViewById(R.id.sb_night_model);

        // The choice is saved under NIGHT_MODEL, then brightness is halved with integer division
        // and capped at half of App.maxBrightness: with brightness 200 and maxBrightness 80, 100 >
        // 80 so 40 is set; with brightness 101 and maxBrightness 80, 50 is set. Turning the switch
        // off writes back the current brightness as read, without doubling it.
        nightModelSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Prefs.putBoolean(getActivity(), "NIGHT_MODEL", isChecked);
                int brightness = ScreenUtil.getBrightness(getActivity());
                if (isChecked) {
                    if (brightness / 2 > App.maxBrightness) {
                        ScreenUtil.setBrightness(getActivity(), App.maxBrightness / 2);
                    } else {
                        ScreenUtil.setBrightness(getActivity(), brightness / 2);
                    }
                } else {
                    ScreenUtil.setBrightness(getActivity(), brightness);
                }
            }
        });

        avatarView.setOnClickListener(this);
        circleLayout.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        settingView.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);

        coinLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        numberLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
    }

    @Override
    public void showUserInfo(UserEntity entity) {
        if (entity != null) {
            nickNameView.setText(entity.getNick_name());
            describeView.setText(TextUtils.isEmpty(entity.getIntroduction()) ? getString(R.string.describe_default) : entity.getIntroduction());
            coinNumberView.setText(entity.getPoint());
            // This repeats the check in isRead, so the badge is recomputed whenever user info
            // arrives as well as on a RefreshEvent.
            messageNumberView.setVisibility(AppConfig.unreadNoticeCount + AppConfig.unreadMessageCount > 0 ? View.VISIBLE : View.GONE);
            likeView.setText(entity.getUser_likes_num());
            // An empty avatar URL falls back to the default drawable id as the image to load, and
            // the same drawable is also passed as the fallback.
            ImageLoader.displayAvatarWithDefault(getActivity(), TextUtils.isEmpty(entity.getAvatar()) ? R.drawable.ic_mine_avater : entity.getAvatar(), avatarView, R.drawable.ic_mine_avater);
        }
    }

    public void bindPresenter(UserInfoContract2.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }

    @Override
    public void navigateTo(Class<?> target, Bundle args) {
        // The args are only delivered when logged in; a logged-out user goes to LoginActivity with
        // no bundle, and this code does not open the target after login.
        if (UserSession.isLogin()) {
            ActivityLauncher.startActivityWithBundle(getActivity(), target, args);
        } else {
            ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
        }
    }

    @Override
    public void navigateTo(Class<?> target, boolean isShow) {
        // isShow marks targets that need a session: only when it is true and no user is logged in
        // does LoginActivity open instead; with isShow false the target opens regardless of login
        // state.
        if (isShow && !UserSession.isLogin()) {
            ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
        } else {
            ActivityLauncher.startActivity(getActivity(), target);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void dissemLoadingDialog() {
        super.dismissLoading();
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();

        // Falls back to false when the key was never written, so the switch starts off on a fresh
        // install.
        boolean isNightModel = Prefs.getBoolean(getActivity(), "NIGHT_MODEL", false);
        nightModelSwitch.setChecked(isNightModel);

        // The session is read once here; later changes arrive through LoginEvent and LogoutEvent.
        updateLoginState(UserSession.isLogin());

    }

    @Subscribe
    public void haicoin(CoinChangedEvent coin) {
        // The event payload is ignored; the text always comes from CoinStore.getCoinString.
        coinNumberView.setText(CoinStore.getCoinString());
    }

    @Override
    public void refreshCounts() {
        // Posted on the shared bus, so this fragment's own isRead receives it too, since it
        // registered in onCreate.
        EventBus.getInstance().post(new RefreshEvent(true));
    }

    @Subscribe
    public void isLogin(LoginEvent loginEvent) {
        updateLoginState(true);
    }

    @Subscribe
    public void isLogout(LogoutEvent logoutEvent) {
        updateLoginState(false);
    }

    @Subscribe
    public void isRead(RefreshEvent refreshEvent) {
        // Events with needRefresh false are ignored; otherwise the badge hides only when the two
        // counters sum to exactly zero.
        if (refreshEvent.needRefresh) {
            if (AppConfig.unreadNoticeCount + AppConfig.unreadMessageCount == 0) {
                messageNumberView.setVisibility(View.GONE);
            } else {
                messageNumberView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void refreshData() {
        // The null check covers calls that arrive before setPresenter has stored a presenter.
        if (presenter != null) {
            presenter.showCachedUser();
        }
    }

    @Override
    public void showErrorView() {
    }

    @Override
    public void onClick(View v) {
        // Every registered click goes to the presenter, which dispatches by view; a presenter must
        // have been set, or this throws a NullPointerException.
        presenter.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; the subscriber methods below receive events only
        // between these two calls.
        EventBus.getInstance().register(this);
        // The presenter is built with this fragment as its view; the presenter field is set
        // through setPresenter, not by this line.
        new MinePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page tracking ends under the same page-name string that onResume starts with, so the two
        // calls must stay matched.
        MobclickAgent.onPageEnd(getString(R.string.main_mine));
        presenter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getString(R.string.main_mine));
        presenter.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void setPresenter(UserInfoContract2.Presenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public void showLoadingDialog() {
        super.showLoading();
    }

    @Subscribe
    public void updateUserInfo(UserInfoEvent userInfoEvent) {
        // A UserInfoEvent reloads the profile through the presenter instead of using anything
        // carried by the event.
        presenter.loadUserInfo();
    }
}
