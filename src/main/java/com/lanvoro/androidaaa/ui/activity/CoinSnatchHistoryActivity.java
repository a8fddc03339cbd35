/*
 * Shows a paged list of awardees loaded by AwardeesPresenter, and opens a user's home page when a
 * row is tapped. The first load and the retry button ask with mode 2, pull-to-refresh with mode 1
 * and load-more with mode 0. Each result either replaces the list or is appended to it, depending
 * on isLoadMore.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseListActivity;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.DensityUtil;
import com.lanvoro.androidaaa.entity.AwardeesEntity;
import com.lanvoro.androidaaa.tool.decoration.RecycleViewDivider;
import com.lanvoro.androidaaa.ui.adapter.CoinSnatchHistoryAdapter;
import com.lanvoro.androidaaa.ui.contract.AwardeesContract;
import com.lanvoro.androidaaa.ui.presenter.AwardeesPresenter;

import java.util.List;

public class CoinSnatchHistoryActivity extends BaseListActivity<CoinSnatchHistoryAdapter,AwardeesContract.AwardeesPresenter>
        implements AwardeesContract.AwardeesView{

    @Override
    public void setPresenter(AwardeesContract.AwardeesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAwardeeList(List<AwardeesEntity> data, boolean isLoadMore, boolean hasMore) {
        if (isLoadMore) {
            adapter.addData(data,hasMore);
        } else {
            adapter.setNewData(data);
            adapter.setEnableLoadMore(hasMore);
        }
        // Called after every result, whether it was a page, a refresh or the first load.
        super.showEmptyView();
    }

    @Override
    public void showErrorView() {
        super.showNetworkError();
    }

    @Override
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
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
    public void showToastMsg(String msg) {
        super.showMsg(msg);

    }

    @Override
    public void onItemClick(View view, int position) {
        // The guard ignores taps while the list is empty; position is used directly as an index
        // into the adapter's data.
        if (adapter.getData() != null && adapter.getData().size() > 0){
            AwardeesEntity entity = adapter.getData().get(position);
            Bundle bundle = new Bundle();
            // The profile screen gets only the awardee's uid, under the key "uid".
            bundle.putString("uid",entity.getUid());
            ActivityLauncher.startActivityWithBundle(this,UserHomeActivity.class,bundle);
        }
    }

    @Override
    public void onItemChildClick(BaseRecycleAdapter adapter, View view, int position) {

    }

    @Override
    public void onLoadMore() {
        presenter.requestAwardees(0);
    }

    @Override
    public void onRefresh() {
        presenter.requestAwardees(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initDataRequest() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider thickness is 1dp converted to pixels for this screen's density.
        recyclerView.addItemDecoration(new RecycleViewDivider(this, 0,
                DensityUtil.dp2px(this, 1.0F), getResources().getColor(R.color.color_line)));
        adapter = new CoinSnatchHistoryAdapter(R.layout.item_coin_snatch_history, null);
        super.initDataRequest();
        // The list starts empty, and mode 2 fetches the first page.
        presenter.requestAwardees(2);
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        headerView.setTitle(getString(R.string.win_name));
        setPageName(getString(R.string.win_name));
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(false);
        canSwipeBack(true);
    }

    @Override
    protected void newInstance() {
        super.newInstance();
        new AwardeesPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_refresh:
                // btn_refresh repeats the first load with mode 2 and does not page.
                presenter.requestAwardees(2);
                break;
        }
    }
}
