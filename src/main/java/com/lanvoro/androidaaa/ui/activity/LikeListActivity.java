/*
 * Lists the users who liked an item identified by the "mod_id" and "topic_id" extras, built on
 * BaseListActivity with a LikeListAdapter. A LikeUserPresenter is created in getIntentData and
 * reaches the presenter field through setPresenter. loadLikeUsers is then called with mode 2 on
 * first load, 1 on pull-to-refresh and 0 on load-more. The presenter answers through
 * showLikeUsers, stopRefresh and the dialog and error callbacks. Tapping a liker's avatar opens
 * that user's home page.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseListActivity;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.entity.LikeUserEntity;
import com.lanvoro.androidaaa.tool.decoration.RecycleViewDivider;
import com.lanvoro.androidaaa.ui.adapter.LikeListAdapter;
import com.lanvoro.androidaaa.ui.contract.LikeUserContract;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.presenter.LikeUserPresenter;

import java.util.List;

public class LikeListActivity extends BaseListActivity<LikeListAdapter, LikeUserContract.Presenter> implements LikeUserContract.View2 {

    private String modId, topicId;

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onChildClick(BaseRecycleAdapter adapter, View view, int position) {
        // Items are cast to LikeUserEntity, the only type this screen puts in the adapter through
        // showLikeUsers.
        LikeUserEntity liker = (LikeUserEntity) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.iv_avater:
                Bundle bundle = new Bundle();
                // UserHomeActivity receives just the liker's uid, under the "uid" key.
                bundle.putString("uid", liker.getUid());
                ActivityLauncher.startActivityWithBundle(this, UserHomeActivity.class, bundle);
                break;
        }
    }

    public void bindPresenter(LikeUserContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLikeUsers(List<LikeUserEntity> likeList, boolean isLoadMore, boolean hasMore) {
        // isLoadMore true appends through addMoreData. False replaces all data and sets load-more
        // from hasMore.
        if (isLoadMore) {
            adapter.addMoreData(likeList, hasMore);
        } else {
            adapter.setNewData(likeList);
            adapter.setLoadMoreEnabled(hasMore);
        }

        // Both branches end by clearing the refresh spinner and dismissing the loading dialog,
        // whichever request mode produced the data.
        refreshLayout.setRefreshing(false);
        super.dissemDialog();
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
    protected void getIntentData() {
        super.getIntentData();
        // The presenter is created before the extras are read. The ids it needs are passed on each
        // loadLikeUsers call rather than at construction.
        new LikeUserPresenter(RepositoryFactory.getLikeUserRepository(), this);

        // getExtras() is dereferenced directly, so the screen must be started with a Bundle. A
        // missing key leaves that id null.
        modId = getIntent().getExtras().getString("mod_id");
        topicId = getIntent().getExtras().getString("topic_id");
    }

    @Override
    protected void initDataRequest() {

        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, 0xffdfdfdf));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter, divider and layout manager are set before super.initDataRequest() so the
        // base call finds them in place; the adapter starts with no data.
        adapter = new LikeListAdapter(R.layout.item_like_list, null);

        super.initDataRequest();

        // 2: 初次加载, 1: 刷新, 0: 加载更多
        presenter.loadLikeUsers(modId, topicId, 2);
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        setTitle(getString(R.string.like_list));
        setPageName(getString(R.string.like_list));
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(false);
        canSwipeBack(true);
    }

    @Override
    public void onLoadMore() {
        presenter.loadLikeUsers(modId, topicId, 0);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        presenter.loadLikeUsers(modId, topicId, 1);
    }

    @Override
    public void setPresenter(LikeUserContract.Presenter presenter) {
        bindPresenter(presenter);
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
