/*
 * Shows one ranking list, chosen by an int type passed through the arguments of newInstance, and
 * opens a user's home page when a row is tapped. Every presenter call passes that rankType with a
 * mode: 2 for the first load and the retry button, 1 for pull-to-refresh and 0 for load-more.
 * Results come back through showRanks, which appends to or replaces the adapter data; unlike the
 * message lists, it touches no unread counters or bus events.
 */
package com.lanvoro.androidaaa.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseListFragment;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.entity.RankEntity;
import com.lanvoro.androidaaa.ui.activity.UserHomeActivity;
import com.lanvoro.androidaaa.ui.adapter.RankListAdapter;
import com.lanvoro.androidaaa.ui.contract.RankListContract;
import com.lanvoro.androidaaa.ui.presenter.RankPresenter;
import com.lanvoro.androidaaa.util.ActivityLauncher;

import java.util.List;

public class RankListFragment extends BaseListFragment<RankListAdapter, RankListContract.RankListPresenter> implements RankListContract.RankListView {

    /**
     * Stores the rank type under the "type" key; onCreate reads it back with getArguments, so the
     * fragment must be created here or given an equivalent bundle.
     */
    public static RankListFragment newInstance(int rank) {
        RankListFragment fragment = new RankListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", rank);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int rankType;

    @Override
    protected void loadData() {
        presenter.loadRanks(rankType, 2);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // The page name is a fixed string, the same for every rankType.
        setPageName("点赞榜单");
    }

    public void bindPresenter(RankListContract.RankListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRanks(List<RankEntity> rankEntities, boolean isLoadMore, boolean isCall) {
        // When isLoadMore is true the page is appended and isCall is passed as the has-more flag;
        // otherwise the list is replaced and load-more is enabled from isCall. showEmptyView
        // follows either way.
        if (isLoadMore) {
            adapter.addData(rankEntities, isCall);
        } else {
            adapter.setData(rankEntities);
            adapter.setLoadMoreEnabled(isCall);
        }
        super.showEmptyView();
    }

    @Override
    public void dissemLoadingDialog() {
        super.dismissLoading();
    }

    @Override
    protected void initDataRequest() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        adapter = new RankListAdapter(R.layout.item_rank, null);
        super.initDataRequest();
    }

    @Override
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        presenter.loadRanks(rankType, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                presenter.loadRanks(rankType, 2);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new RankPresenter(this);
        // rankType is read after the presenter is built; without an arguments bundle, getArguments
        // returns null and this line throws.
        rankType = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        presenter.loadRanks(rankType, 1);
    }

    @Override
    public void onItemChildClick(BaseRecycleAdapter adapter, View v, int position) {

    }

    @Override
    public void onItemClick(View v, int position) {
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            RankEntity entity = (RankEntity) adapter.getData().get(position);
            Bundle bundle = new Bundle();
            // Only the uid of the tapped row is passed to UserHomeActivity.
            bundle.putString("uid", entity.getUid());
            ActivityLauncher.startActivityWithBundle(getActivity(), UserHomeActivity.class, bundle);
        }
    }

    @Override
    public void setPresenter(RankListContract.RankListPresenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public void showErrorView() {
        super.showNetworkError();
    }

    @Override
    public void showLoadingDialog() {
        super.showLoading();
    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }
}
