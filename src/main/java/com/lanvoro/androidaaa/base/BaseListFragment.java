/*
 * Fragment version of the list screen, using the fragment_base_list layout. BaseFragment's
 * onCreateView calls initView first, which finds the refresh and list views and inflates the empty
 * and network-error views, and then calls initDataRequest, which attaches the adapter and
 * listeners. Subclasses must assign adapter before onCreateView, for example in initParams, which
 * runs in onCreate. Resume and pause report page analytics and start or stop the presenter.
 */
package com.lanvoro.androidaaa.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.ui.mvp.MvpPresenter;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseListFragment<T extends BaseRecycleAdapter<?>, K extends MvpPresenter> extends
        BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseRecycleAdapter.OnItemClickListener, BaseRecycleAdapter.OnItemChildClickListener, BaseRecycleAdapter.OnLoadMoreListener {

    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected T adapter;
    protected K presenter;
    protected View emptyView;
    protected View networkErrorView;
    private Button refreshButton;
    private String pageName;
    /**
     * Runs from BaseFragment.onCreateView before initDataRequest, so these views exist by the time
     * the adapter is attached.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sf_swipe);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_recycler_view);
        // Inflated against the recycler's parent for layout params but left unattached so the
        // adapter can show it.
        emptyView=LayoutInflater.from(getActivity()).inflate(R.layout.view_empty,(ViewGroup) recyclerView.getParent(),false);
        networkErrorView=LayoutInflater.from(getActivity()).inflate(R.layout.view_network,(ViewGroup) recyclerView.getParent(),false);
        refreshButton=(Button) networkErrorView.findViewById(R.id.btn_refresh);
        // Clicks on the retry button go to this fragment's onClick.
        refreshButton.setOnClickListener(this);
    }

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();
        // adapter is used here without a null check, so it must already be assigned.
        recyclerView.setAdapter(adapter);
        adapter.openLoadMore(20,true);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }
    protected void showEmptyView() {
        // Only a non-null, empty data list gets the empty view.
        if (adapter.getData() != null && adapter.getData().size() == 0) {
            adapter.setEmptyView(emptyView);
        }
    }

    protected void showNetworkError() {
        // Existing rows stay visible and only a toast is shown; an empty list shows the
        // network-error view instead.
        if (adapter.getData() != null && adapter.getData().size() != 0) {
            ToastUtil.showToastWithText(getActivity(), getString(R.string.network_unavailable));
        } else {
            adapter.setEmptyView(networkErrorView);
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

    /**
     * presenter.onStop has no null check, so presenter must be assigned by now.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        presenter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, bracketing each time the fragment is
        // resumed.
        MobclickAgent.onPageStart(pageName);
        presenter.onStart();
    }
}
