/*
 * Displays a paged list of users in a RecyclerView, on top of a list base activity that supplies
 * adapter, refreshLayout, recyclerView and the presenter field. newInstance builds a
 * UserListPresenter2 with this activity as its view, and the presenter field is filled through
 * setPresenter. Each list event becomes a loadData call. Each batch of users arrives through
 * showUsers, which either appends a page or replaces the whole list.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseListActivity;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.entity.UserEntity;
import com.lanvoro.androidaaa.tool.decoration.RecycleViewDivider;
import com.lanvoro.androidaaa.ui.adapter.FocusAdapter;
import com.lanvoro.androidaaa.ui.contract.UserListContract;
import com.lanvoro.androidaaa.ui.presenter.UserListPresenter2;

import java.util.List;

public class MineFansActivity extends BaseListActivity<FocusAdapter, UserListContract.UserListPresenter> implements UserListContract.UserListView {
    @Override
    public void onItemClick(View view, int position) {
        // Nothing opens while the list is null or empty; otherwise the tapped user's uid goes to
        // UserHomeActivity under the bundle key "uid".
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            UserEntity user = adapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("uid", user.getUid());
            ActivityLauncher.startActivityWithBundle(this, UserHomeActivity.class, bundle);
        }
    }

    @Override
    public void onItemChildClick(BaseRecycleAdapter adapter, View view, int position) {

    }

    /**
     * Assigns the inherited field; in this class it is reached only from setPresenter.
     */
    public void setFansPresenter(UserListContract.UserListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showUsers(List<UserEntity> entitys, boolean isLoadMore, boolean hasMore) {
        // A load-more batch is appended, and hasMore decides whether further pages may load. Any
        // other batch stops the refresh spinner, replaces the list and turns load-more on or off
        // from hasMore. showEmptyView runs after both paths.
        if (isLoadMore) {
            adapter.addData(entitys, hasMore);
        } else {
            refreshLayout.setRefreshing(false);
            adapter.setNewData(entitys);
            adapter.setLoadMoreEnabled(hasMore);
        }
        super.showEmptyView();
    }

    @Override
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void dissemLoadingDialog() {
        super.dissemDialog();
    }

    @Override
    protected void initDataRequest() {
        // showUsers writes into adapter, so the adapter is created here before the first request.
        // presenter must already be set, because loadData(2) is called last.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, 0, 2, 0xffdfdfdf));
        adapter = new FocusAdapter(R.layout.item_focus, null);
        super.initDataRequest();
        presenter.loadData(2);
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        headerView.setTitle(getString(R.string.mine_fans));
        setPageName(getString(R.string.mine_fans));
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(false);
        canSwipeBack(true);
    }

    @Override
    public void onLoadMore() {
        // Load-more passes 0, pull-to-refresh passes 1, and the first load and the retry button
        // pass 2.
        presenter.loadData(0);
    }

    @Override
    protected void newInstance() {
        super.newInstance();
        // The new presenter is not kept here; presenter is filled only if setPresenter is called
        // with it.
        new UserListPresenter2(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh: {
                presenter.loadData(2);
                break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onRefresh() {
        presenter.loadData(1);
    }

    @Override
    public void setPresenter(UserListContract.UserListPresenter presenter) {
        setFansPresenter(presenter);
    }

    @Override
    public void showErrorView() {
        super.showNetworkError();
    }

    @Override
    public void showLoadingDialog() {
        super.showDialog();
    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }
}
