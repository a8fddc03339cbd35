/*
 * Profile screen for the user whose id arrives in the "uid" extra, with a collapsing header over
 * two tabbed lists of that user's posts and comments. initTitleWidget finds the views.
 * initDataRequest then measures the header, builds the two fragments, wires the pager and tab bar
 * and asks the presenter for the profile and follow state, which come back through showUserDetail
 * and showFollowState. Choosing a page goes through selectTab, which hooks that page's list scroll
 * position to applyScrollOffset so the header slides up as the list scrolls. Follow and message
 * actions send a signed-out user to LoginActivity.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.DateUtil;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.util.ScreenUtil;
import com.lanvoro.androidaaa.util.StringUtil;
import com.lanvoro.androidaaa.entity.UserDetailEntity;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.ui.adapter.TabPageAdapter;
import com.lanvoro.androidaaa.ui.fragment.UserCircleFragment;
import com.lanvoro.androidaaa.ui.fragment.UserCommentFragment;
import com.lanvoro.androidaaa.ui.listener.IntCallback;
import com.lanvoro.androidaaa.ui.contract.UserDetailContract;
import com.lanvoro.androidaaa.ui.presenter.UserDetailPresenter;

import java.util.ArrayList;

public class UserHomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
    OnTabSelectListener, UserDetailContract.UserDetailView {

    private RelativeLayout titleLayout;
    private TextView    titleText;
    private ImageView   backButton;
    private TextView    focusText;
    private ImageView   focusIcon;
    private LinearLayout focusLayout;
    private LinearLayout messageLayout;
    private LinearLayout focusMessageLayout;
    private View        statusBarView;

    private ViewPager contentPager;

    private String        userId;
    private String        nickName;

    private ImageView   backgroundImage;
    private RelativeLayout navLayout;
    private RelativeLayout navTopLayout;
    private LinearLayout navBarLayout;

    private SlidingTabLayout tabLayout;

    private ImageView avatarImage;
    private ImageView genderImage;
    private TextView nameText;
    private TextView ageText;
    private TextView areaText;
    private TextView fansText;
    private TextView describeText;
    private TextView likeText;

    private TabPageAdapter      pageAdapter;
    private ArrayList<Fragment> fragments;
    /**
     * Tab labels, in the same order as the fragments list: posts first, comments second.
     */
    private final String[]      tabTitles  = {"帖子", "评论"};
    /**
     * Set only through setPresenter; newInstance creates UserDetailPresenter without keeping it,
     * so that call has to have happened before initDataRequest.
     */
    private UserDetailContract.UserDetailPresenter presenter;

    private UserCircleFragment  circleFragment;
    private UserCommentFragment commentFragment;

    /**
     * Combined height of the top header and the tab bar, passed to both fragments when they are
     * created.
     */
    private int navHeight;

    public UserHomeActivity() {
        fragments = new ArrayList<>();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();

        // Assumes the starting intent carries extras with a "uid" string; initDataRequest and
        // every presenter call use this id.
        userId = getIntent().getExtras().getString("uid");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_user_home;
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();

        // The follow and message buttons are hidden when the profile belongs to the signed-in
        // user.
        focusMessageLayout.setVisibility(userId.equals(UserSession.getUid()) ? View.GONE : View.VISIBLE);

        // Measured heights of the two header parts set the nav container's height. For example, a
        // 400 px top plus a 120 px bar gives 520 px, the value handed to each fragment.
        navHeight = ScreenUtil.getViewHeight(navTopLayout) + ScreenUtil.getViewHeight(navBarLayout);

        navLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navHeight));

        circleFragment = UserCircleFragment.newInstance(navHeight, userId);
        commentFragment = UserCommentFragment.newInstance(navHeight, userId);
        fragments.add(circleFragment);
        // Fragment order decides the page index: 0 is posts and 1 is comments, which selectTab
        // relies on.
        fragments.add(commentFragment);

        pageAdapter = new TabPageAdapter(getSupportFragmentManager(), fragments, tabTitles);
        contentPager.setAdapter(pageAdapter);
        contentPager.setCurrentItem(0);
        // Sets up the first page's wiring directly, because the page change listener is attached
        // only afterwards.
        selectTab(0);
        contentPager.setOnPageChangeListener(this);
        // With the limit equal to the page count (two), both fragments stay alive, so scrollToTop
        // and tryLoadData can reach either one.
        contentPager.setOffscreenPageLimit(pageAdapter.getCount());

        tabLayout.setViewPager(contentPager, tabTitles);

        backButton.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);

        presenter.loadUserDetail(userId);
        presenter.loadFollowState(userId);
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();

        backgroundImage   = (ImageView) findViewById(R.id.iv_background);

        statusBarView = findViewById(R.id.view_status);
        statusBarView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this)));
        backButton    = (ImageView) findViewById(R.id.iv_back);
        titleLayout   = (RelativeLayout) findViewById(R.id.rl_title);
        titleText     = (TextView) findViewById(R.id.tv_title);
        focusText     = (TextView) findViewById(R.id.tv_focus);
        focusIcon     = (ImageView) findViewById(R.id.iv_focus);
        focusLayout   = (LinearLayout) findViewById(R.id.ll_focus);
        messageLayout = (LinearLayout) findViewById(R.id.ll_message);
        focusMessageLayout = (LinearLayout) findViewById(R.id.ll_focus_message);
        contentPager  = (ViewPager) findViewById(R.id.vp_content);
        navLayout     = (RelativeLayout) findViewById(R.id.rl_nav);
        navTopLayout   = (RelativeLayout) findViewById(R.id.rl_nav_top);
        navBarLayout     = (LinearLayout) findViewById(R.id.ll_nav_bar);
        tabLayout     = (SlidingTabLayout) findViewById(R.id.tb_header);
        avatarImage   = (ImageView) findViewById(R.id.iv_avater);
        nameText = (TextView) findViewById(R.id.tv_name);
        genderImage = (ImageView) findViewById(R.id.iv_gender);
        ageText = (TextView) findViewById(R.id.tv_age);
        fansText = (TextView) findViewById(R.id.tv_fans);
        areaText = (TextView) findViewById(R.id.tv_area);
        describeText = (TextView) findViewById(R.id.tv_describe);
        likeText = (TextView) findViewById(R.id.tv_like);

    }

    @Override
    protected void initWindows() {
        isFullScreen(true);
        canSwipeBack(true);
    }

    @Override
    protected void newInstance() {
        super.newInstance();

        new UserDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_focus:
                if (UserSession.isLogin()) {
                    // When signed in, the follow request carries the follow button's current label
                    // along with the user id; when signed out, the login screen opens instead.
                    presenter.requestFollow(userId, focusText.getText().toString());
                } else {
                    ActivityLauncher.startActivity(this, LoginActivity.class);
                }
                break;

            case R.id.ll_message:
                if (UserSession.isLogin()) {
                    // The chat screen gets the profile's id, the signed-in user's id and the nick
                    // name from the last showUserDetail, which is null if the profile has not
                    // loaded yet.
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", userId);
                    bundle.putString("from_uid", UserSession.getUid());
                    bundle.putString("nick_name", nickName);
                    ActivityLauncher.startActivityWithBundle(this, ChatMessageActivity.class, bundle);
                } else {
                    ActivityLauncher.startActivity(this, LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes arrive here, so the header and the scroll listener follow the page being shown.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Resets the header to fully expanded, then routes scroll positions from the chosen page's
     * list to applyScrollOffset. Page 0 also scrolls the comment list to the top, and page 1 calls
     * tryLoadData on the posts fragment.
     */
    private void selectTab(int position) {
        applyScrollOffset(0);
        switch (position) {
            case 0:
                commentFragment.scrollToTop();

                circleFragment.setScrollListener(new IntCallback() {
                    @Override
                    public void onPosition(int position) {
                        applyScrollOffset(position);
                    }
                });
                break;
            case 1:
                circleFragment.tryLoadData();
                commentFragment.setScrollListener(new IntCallback() {
                    @Override
                    public void onPosition(int position) {
                        applyScrollOffset(position);
                    }
                });
                break;
            default:
                break;
        }
    }

    // Moves the header up with the list until only the title bar is left
    private void applyScrollOffset(int position) {
        // maxOffset is how far the header can move before only the title bar remains; a 600 px top
        // part under a 150 px title gives 450. At position 200 the header parts move up 200 px,
        // the title stays hidden and the backgrounds stay transparent. At 450 or more they stop at
        // -450, the title shows and both bars take colorPrimary.
        int maxOffset = ScreenUtil.getViewHeight(navTopLayout) - ScreenUtil.getViewHeight(titleLayout);

        titleText.setAlpha(position < maxOffset ? 0f : 1f);
        navTopLayout.setTranslationY(position < maxOffset ? -position : -maxOffset);
        backgroundImage.setTranslationY(position < maxOffset ? -position : -maxOffset);
        navBarLayout.setTranslationY(position < maxOffset ? -position : -maxOffset);

        titleLayout.setBackgroundColor(getResources().getColor(position < maxOffset ? R.color.transparent : R.color.colorPrimary));
        navBarLayout.setBackgroundColor(getResources().getColor(position < maxOffset ? R.color.transparent : R.color.colorPrimary));
    }

    @Override
    public void onTabSelect(int position) {
        selectTab(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    public void attachPresenter(UserDetailContract.UserDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPresenter(UserDetailContract.UserDetailPresenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }

    @Override
    public void showLoadingDialog() {
        super.showDialog();
    }

    @Override
    public void dissemLoadingDialog() {
        super.dissemDialog();
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showUserDetail(UserDetailEntity userDetailEntity) {
        // Nothing changes when the entity or its user info is null.
        if (userDetailEntity != null && userDetailEntity.getUserinfo() != null) {
            UserEntity userInfo = userDetailEntity.getUserinfo();

            nickName = userInfo.getNick_name();
            nameText.setText(userInfo.getNick_name());
            titleText.setText(userInfo.getNick_name());
            // Age is the number of years since the birth date, filled into the user_age format.
            ageText.setText(String.format(getString(R.string.user_age), DateUtil.getYearsSince(userInfo.getBirth_date())));
            // Gender "1" shows the male icon; any other value, including null, shows the female
            // one.
            genderImage.setImageResource("1".equals(userInfo.getGender()) ? R.drawable.ic_gender_male : R.drawable.ic_gender_female);
            areaText.setText(StringUtil.getDisplayValue(userInfo.getBirth_place()));
            fansText.setText(String.format(getString(R.string.user_fans), userInfo.getFans_num()));
            // An empty or null introduction shows the default text; otherwise the describe_has
            // prefix plus the introduction is shown, and both are parsed as HTML.
            describeText.setText(Html.fromHtml(TextUtils.isEmpty(userInfo.getIntroduction()) ? getString(R.string.describe_defaul)
                : getString(R.string.describe_has) + userInfo.getIntroduction()));
            likeText.setText(String.format(getString(R.string.user_like), userInfo.getUser_likes_num()));

            ImageLoader.displayAvatar(this, userInfo.getAvatar(), avatarImage);
        }
    }

    @Override
    public void showFollowState(String status) {
        // Status "1" means already followed: the label reads already_focus and the icon is hidden.
        // Any other status shows the follow label and the icon.
        focusText.setText(status.equals("1") ? R.string.already_focus : R.string.focus);
        focusIcon.setVisibility(status.equals("1") ? View.GONE : View.VISIBLE);
    }
}
