/*
 * List screen built on BaseActivity with the fixed activity_base_list layout. initTitleWidget
 * finds the header, refresh, list and bottom views and inflates the empty and network-error views.
 * Because BaseActivity calls initDataRequest next, the adapter can then be attached with load-more
 * and click listeners. Subclasses must assign adapter and presenter before those steps. Resume and
 * pause drive page analytics and the presenter's start and stop.
 */
package com.lanvoro.androidaaa.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.util.DensityUtil;
import com.lanvoro.androidaaa.util.ScreenUtil;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.lanvoro.androidaaa.widget.HeaderView;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseListActivity<T extends BaseRecycleAdapter, K extends MvpPresenter> extends
        BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseRecycleAdapter.OnItemClickListener, BaseRecycleAdapter.OnItemChildClickListener, BaseRecycleAdapter.OnLoadMoreListener {

    /**
     * Used in initDataRequest without a null check, so a subclass must assign it before that hook
     * runs.
     */
    protected T adapter;
    /**
     * Called in onResume and onPause without a null check.
     */
    protected K presenter;
    protected SwipeRefreshLayout refreshLayout;
    protected HeaderView headerView;
    protected RecyclerView recyclerView;
    private View statusBarView;
    private LinearLayout bottomLayout;
    /**
     * Passed to the analytics page start and end calls; it stays null if setPageName is never
     * called.
     */
    private String pageName;
    private View emptyView, networkErrorView;
    private Button refreshButton;

    /**
     * The argument goes to setBackgroundColor, so it is used as a color value. The view is shown
     * only from here.
     */
    protected void setStatusBarColor(int resId) {
        statusBarView.setVisibility(View.VISIBLE);
        statusBarView.setBackgroundColor(resId);
    }

    /**
     * Replaces any earlier bottom view and centers the new one, with 5dp top padding and 1dp
     * bottom padding.
     */
    protected void addBottomView(View view) {
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        view.setPadding(0, DensityUtil.dp2px(this, 5.0F), 0, DensityUtil.dp2px(this, 1.0F));
        bottomLayout.addView(view);
    }

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    protected void showEmptyView() {
        // Only a non-null, empty data list gets the empty view.
        if (adapter.getData() != null && adapter.getData().size() == 0) {
            adapter.setEmptyView(emptyView);
        }
    }

    protected void showNetworkError() {
        // When rows are already shown they are kept and a toast is shown; otherwise the
        // network-error view replaces the list content.
        if (adapter.getData() != null && adapter.getData().size() != 0) {
            ToastUtil.showToastWithText(this, getString(R.string.network_unavailable));
        } else {
            adapter.setEmptyView(networkErrorView);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_base_list;
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();
        recyclerView.setAdapter(adapter);
        adapter.openLoadMore(20, true);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        statusBarView = findViewById(R.id.view_status);
        // Sizes the status-bar placeholder to the system status bar height.
        statusBarView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this)));
        headerView = (HeaderView) findViewById(R.id.view_title);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sf_swipe);
        recyclerView = (RecyclerView) findViewById(R.id.rv_recycler_view);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        // Inflated with the recycler's parent for layout params but not attached, so the adapter
        // can show it as its empty view.
        emptyView=LayoutInflater.from(this).inflate(R.layout.view_empty,(ViewGroup) recyclerView.getParent(),false);
        networkErrorView=LayoutInflater.from(this).inflate(R.layout.view_network,(ViewGroup) recyclerView.getParent(),false);
        refreshButton=(Button) networkErrorView.findViewById(R.id.btn_refresh);
        // The retry button reports to this activity's onClick, which subclasses implement.
        refreshButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Pairs with onPageStart in onResume so each page visit is recorded between resume and
        // pause.
        MobclickAgent.onPageEnd(pageName);
        presenter.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(pageName);
        presenter.onStart();
    }
}
