/*
 * Shows one topic group as a header (cover, title, popularity, follow button) over a two-tab pager
 * of "最热" and "最新" post lists. initDataRequest builds both list fragments with the header height.
 * It then asks the presenter for the group detail and the pinned circles, which come back through
 * showGroup and showCircleList. The visible fragment reports its scroll offset through the
 * listener that selectTab attaches, and updateHeaderOffset turns that offset into header movement
 * and fading. Follow taps go to the presenter, and onFollowChanged flips the local state, the
 * button and the count, then posts a FollowEvent on the shared event bus.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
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
import com.lanvoro.androidaaa.util.DensityUtil;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.util.ScreenUtil;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.GroupEntity;
import com.lanvoro.androidaaa.tool.audio.AudioPlayer;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.FollowEvent;
import com.lanvoro.androidaaa.ui.adapter.TabPageAdapter;
import com.lanvoro.androidaaa.ui.dialog.PublishPopupWindow;
import com.lanvoro.androidaaa.ui.fragment.CircleListFragment;
import com.lanvoro.androidaaa.ui.listener.IntCallback;
import com.lanvoro.androidaaa.ui.contract.CircleGroupContract;
import com.lanvoro.androidaaa.ui.presenter.GroupDetailPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 话题圈
 */

public class CircleMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        OnTabSelectListener, CircleGroupContract.CircleGroupView {
    private ImageView backgroundImage;
    private RelativeLayout navLayout;
    private RelativeLayout infoLayout;
    private TextView titleText;
    private TextView popularityText; //人气
    private TextView groupInfoText; //简介
    private ImageView backButton;
    private ImageView editButton;
    private ImageView coverImage;
    private Button focusButton;
    private LinearLayout scrollLayout; //布局
    private SlidingTabLayout tabLayout;
    private View statusBarView;

    private ViewPager viewPager;
    private PublishPopupWindow moreDialog;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index 0 is the hot list and index 1 the newest list, matching the order fragments are added
     * and the cases in selectTab.
     */
    private final String[] titles = {"最热", "最新"};
    private TabPageAdapter pagerAdapter;

    private CircleListFragment hotFragment;
    private CircleListFragment newFragment;
    /**
     * Filled only through setPresenter/bindPresenter; initDataRequest and onClick dereference it,
     * so it must be set by then.
     */
    private CircleGroupContract.CircleGroupPresenter presenter;

    /**
     * Status bar height plus 212dp, used both as the nav layout height and as the top offset
     * passed to each list fragment.
     */
    private int headerHeight;
    private String groupId;
    private String groupName;
    /**
     * Set from the entity in showGroup and flipped locally in onFollowChanged.
     */
    private String isFollow; // 1 已关注，0 未关注

    private void selectTab(int position) {
        // Every tab change first snaps the header back to fully expanded, since the new list
        // starts with its own offset; positions other than 0 and 1 only do this reset.
        updateHeaderOffset(0);
        switch (position) {
            case 0:
                hotFragment.tryLoadData();
                // Each selection attaches a fresh listener, so the selected fragment's scroll
                // offsets drive the header.
                hotFragment.setScrollListener(new IntCallback() {
                    @Override
                    public void onPosition(int offset) {
                        updateHeaderOffset(offset);
                    }
                });
                break;
            case 1:
                newFragment.tryLoadData();
                newFragment.setScrollListener(new IntCallback() {
                    @Override
                    public void onPosition(int offset) {
                        updateHeaderOffset(offset);
                    }
                });
                break;
        }
    }

    private void updateHeaderOffset(int offset) {
        // Example with an info height of 300: offset 120 moves both views up by 120 and sets alpha
        // to (300-120)/300 = 0.6; any offset of 300 or more clamps the move at 300 and hides the
        // info block.
        int height = infoLayout.getHeight();
        if (offset < height) {
            scrollLayout.setTranslationY(-offset);
            backgroundImage.setTranslationY(-offset);
            // Zero takes an exact alpha of 1 instead of going through the division.
            if (offset == 0) {
                infoLayout.setAlpha(1);
            } else {
                infoLayout.setAlpha((float) (height - offset) / (float) height);
            }

        } else {
            scrollLayout.setTranslationY(-height);
            backgroundImage.setTranslationY(-height);
            infoLayout.setAlpha(0);
        }
    }

    ////////////////////////////////////////presenter  callback///////////////////////////////////
    @Override
    public void onFollowChanged() {
        // 切换关注状态
        if ("0".equals(isFollow)) {
            // The state is flipped here instead of reloaded, so "0" becomes "1" and any other
            // value, null included, becomes "0".
            isFollow = "1";
        } else {
            isFollow = "0";
        }
        // Text is chosen by testing for "0", while colour and background test for "1"; for the two
        // values used here they agree.
        focusButton.setText("0".equals(isFollow) ? getString(R.string.focus) : getString(R.string.already_focus)); //关注 : 已经关注
        focusButton.setTextColor("1".equals(isFollow) ? 0xFFFDC941 : 0xFFFFFFFF);
        focusButton.setBackgroundResource("1".equals(isFollow) ? R.drawable.btn_focus_already : R.drawable.btn_focus);

        // The count is read back from the displayed text by dropping its last two characters, so
        // it depends on the moods format putting exactly two characters after the number. Anything
        // else left over makes parseInt throw NumberFormatException.
        String follow = popularityText.getText().toString();
        int people = Integer.parseInt(follow.substring(0, follow.length() - 2));
        if ("0".equals(isFollow)) {
            people--;
        } else {
            people++;
        }
        // Example: a shown count of 128 becomes 129 after following, or 127 after unfollowing.
        popularityText.setText(String.format(getString(R.string.moods), String.valueOf(people)));// 更新人气
        // Other screens registered on the bus can pick up the new state for this groupId; this
        // activity registers itself in onCreate.
        EventBus.getInstance().post(new FollowEvent(groupId, isFollow));
    }

    @Override
    public void onTabSelect(int position) {
        // Tab taps take the same path as page swipes in onPageSelected.
        selectTab(position);
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public void showGroup(final GroupEntity entity) {
        // 圈子信息
        isFollow = entity.getIs_follow();
        // isFollow, stored just above, is the value that onFollowChanged later flips.
        ImageLoader.loadImage(this, entity.getPic_url(), coverImage);
        titleText.setText(entity.getGroup_name());
        groupInfoText.setText(entity.getSubtitle());// 简介
        // Written with the same moods format that onFollowChanged parses back into a number.
        popularityText.setText(String.format(getString(R.string.moods), entity.getTopic_follow_count()));// 人气
        focusButton.setText("0".equals(isFollow) ? getString(R.string.focus) : getString(R.string.already_focus)); //关注 : 已经关注
        focusButton.setTextColor("1".equals(isFollow) ? 0xFFFDC941 : 0xFFFFFFFF);
        focusButton.setBackgroundResource("1".equals(isFollow) ? R.drawable.btn_focus_already : R.drawable.btn_focus);

    }


    @Override
    public void showCircleList(List<CircleListEntity> entities) {
        // 列表数据
        hotFragment.setEntities(entities);
        // Both tabs receive the same list, whatever type each fragment was created with.
        newFragment.setEntities(entities);
    }
//////////////////////////////////////////////////////////presenter mode//////////////////////////////////////////////

    public void bindPresenter(CircleGroupContract.CircleGroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPresenter(CircleGroupContract.CircleGroupPresenter presenter) {
        bindPresenter(presenter);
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
        // Errors here only show a toast; the header and the pager stay as they are.
        ToastUtil.showToastWithText(this, getResources().getString(R.string.network_unavailable));
    }

    ///////////////////////////////////////////////////// abstract method//////////////////////////////
    @Override
    protected int getLayout() {
        return R.layout.activity_circle_main;
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        // These lookups feed selectTab and updateHeaderOffset, so this must run before
        // initDataRequest.
        viewPager = (ViewPager) findViewById(R.id.vp_content);//moveViewpager
        backgroundImage = (ImageView) findViewById(R.id.iv_background);//image

        statusBarView = findViewById(R.id.view_status0);//status bar
        // The screen is full screen (see initWindows), so this spacer reserves exactly the status
        // bar height.
        statusBarView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                ScreenUtil.getStatusBarHeight(this)));
        navLayout = (RelativeLayout) findViewById(R.id.rl_nav);

        titleText = (TextView) findViewById(R.id.tv_title);//title
        backButton = (ImageView) findViewById(R.id.iv_back);
        editButton = (ImageView) findViewById(R.id.iv_edit);

        infoLayout = (RelativeLayout) findViewById(R.id.rl_info);//info
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        popularityText = (TextView) findViewById(R.id.tv_popularity);
        groupInfoText = (TextView) findViewById(R.id.tv_group_info);
        focusButton = (Button) findViewById(R.id.btn_focus);

        tabLayout = (SlidingTabLayout) findViewById(R.id.tb_header);//bar
        scrollLayout = (LinearLayout) findViewById(R.id.ll_scoll);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // getExtras() returns null when the intent carries no extras, and this line then throws.
        // group_id feeds the presenter calls, the fragments, the publish popup and FollowEvent.
        groupId = getIntent().getExtras().getString("group_id");
        groupName = getIntent().getExtras().getString("group_name");
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(true);
        canSwipeBack(true);
    }

    @Override
    protected void newInstance() {
        super.newInstance();
        // The instance is not kept here; the presenter field is filled only through setPresenter.
        new GroupDetailPresenter(this);
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();
        // Example: a 63px status bar at density 3 gives 63 + 636 = 699px.
        headerHeight = ScreenUtil.getStatusBarHeight(this) + DensityUtil.dp2px(this, 212.0F);
        navLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, headerHeight));
        // The third argument is 0 for the hot list and 1 for the newest list, matching the titles
        // order.
        hotFragment = CircleListFragment.newInstance(headerHeight, groupId, 0);
        newFragment = CircleListFragment.newInstance(headerHeight, groupId, 1);
        fragments.add(hotFragment);
        fragments.add(newFragment);

        pagerAdapter = new TabPageAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The page listener is attached only afterwards, so the first tab is loaded and hooked up
        // by calling selectTab directly.
        selectTab(0);
        viewPager.setOnPageChangeListener(this);
        // A limit equal to the page count (2) keeps both fragments alive, so switching tabs keeps
        // their loaded data.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        tabLayout.setViewPager(viewPager, titles);
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        focusButton.setOnClickListener(this);

        // Results arrive asynchronously through showGroup and showCircleList.
        presenter.loadGroupDetail(groupId);
        presenter.loadPinnedCircles(groupId);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit:
                if (UserSession.isLogin()) {
                    // The popup is created on first use and reused afterwards.
                    if (moreDialog == null) {
                        moreDialog = new PublishPopupWindow(this, groupId, groupName);
                    }
                    moreDialog.show(v);
                } else {
                    ActivityLauncher.startActivity(this, LoginActivity.class);
                }
                break;
            case R.id.btn_focus:
                if (UserSession.isLogin()) {
                    // Both the publish popup and follow require login; otherwise the login screen
                    // opens and nothing else changes.
                    presenter.joinGroup(groupId);
                } else {
                    ActivityLauncher.startActivity(this, LoginActivity.class);
                }
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // These MobclickAgent calls pair with the ones in onResume. Change both places
        // together.
        MobclickAgent.onPause(this);
        // groupName comes from the intent; onResume uses the same name for onPageStart.
        MobclickAgent.onPageEnd(groupName);
        // Leaving the foreground stops any audio playing from the lists.
        AudioPlayer.getInstance().stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(groupName);
    }
}
