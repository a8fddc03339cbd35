/*
 * Hosts three HomeRecommendFragment pages in a ViewPager under a sliding tab strip, plus a
 * top-right area that opens a publish popup for logged-in users and the login screen otherwise.
 * initView finds the views and sizes a status-bar spacer. initDataRequest creates the pages and
 * the pager adapter, so tryLoadData depends on that having run, since pagerAdapter is only set
 * there. The fragment also skips saving its instance state.
 */
package com.lanvoro.androidaaa.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseFragment;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.ScreenUtil;
import com.lanvoro.androidaaa.ui.activity.LoginActivity;
import com.lanvoro.androidaaa.ui.adapter.TabPageAdapter;
import com.lanvoro.androidaaa.ui.dialog.PublishPopupWindow;

import java.util.ArrayList;

public class HomeMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * A field, so the pages survive a new view. It is filled only the first time initDataRequest
     * finds it empty.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The order matches the page indices 0 to 2 and is given to both the pager adapter and the tab
     * strip.
     */
    private final String[] titles = {"推荐", "视频", "图文"};
    private View statusBarView;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout rightContainer;
    private PublishPopupWindow morePopup;
    private TabPageAdapter pagerAdapter;

    @Override
    protected void loadData() {}

    @Override
    protected void initView(View mRootView) {
        super.initView(mRootView);
        statusBarView = mRootView.findViewById(R.id.view_status);
        // The spacer is exactly the status bar's height, so the tab header starts just below it.
        statusBarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(getActivity())));
        tabLayout = (SlidingTabLayout) mRootView.findViewById(R.id.tb_header);
        viewPager = (ViewPager) mRootView.findViewById(R.id.vp_content);
        rightContainer = (LinearLayout) mRootView.findViewById(R.id.ll_right);
        rightContainer.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_main;
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();

        // Each page gets its tab index, 0 to 2, matching titles. A view made again keeps the
        // pages it had.
        if (fragments.isEmpty()) {
            fragments.add(HomeRecommendFragment.newInstance(0));
            fragments.add(HomeRecommendFragment.newInstance(1));
            fragments.add(HomeRecommendFragment.newInstance(2));
        }

        // The pages go to this fragment's child manager, so they follow this fragment's view.
        pagerAdapter = new TabPageAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The limit equals the page count, 3, so every page stays alive while the user swipes
        // between tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setViewPager(viewPager, titles);
    }

    //刷新当前显示的页面
    public void tryLoadData() {
        // The cast holds because only HomeRecommendFragment pages are added to the list.
        // pagerAdapter is null until initDataRequest has run.
        HomeRecommendFragment fragment = (HomeRecommendFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        fragment.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_right:
                if (UserSession.isLogin()) {
                    // Built lazily on the first click by a logged-in user, then reused for later
                    // clicks.
                    if (null == morePopup) {
                        morePopup = new PublishPopupWindow(getActivity());
                    }
                    morePopup.show(v);

                } else {
                    ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不调用super，不保存状态
    }
}
