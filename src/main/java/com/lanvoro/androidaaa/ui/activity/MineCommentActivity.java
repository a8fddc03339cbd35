/*
 * Lists the signed-in user's comments in a refreshable, pageable list built on BaseListActivity.
 * loadComments takes a mode: 2 for the first load and the retry button, 1 for pull-to-refresh and
 * 0 for load-more. CommentPresenter delivers pages to showComments, which replaces or appends the
 * adapter's data. Tapping a row opens DetailAvtivity with the comment's topic and mod ids.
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
import com.lanvoro.androidaaa.entity.UserCommentEntity;
import com.lanvoro.androidaaa.tool.decoration.RecycleViewDivider;
import com.lanvoro.androidaaa.ui.adapter.MineCommentAdapter;
import com.lanvoro.androidaaa.ui.contract.UserCommentContract2;
import com.lanvoro.androidaaa.ui.presenter.CommentPresenter;

import java.util.List;

public class MineCommentActivity extends BaseListActivity<MineCommentAdapter,UserCommentContract2.Presenter> implements UserCommentContract2.View2 {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initDataRequest() {
        // The layout manager, divider and adapter are set up ahead of super.initDataRequest so
        // that whatever the base setup does with recyclerView and adapter finds them ready.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Draws a 7dp divider in color_line between rows, converted to pixels for the device
        // density.
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, DensityUtil.dp2px(this, 7f), getResources().getColor(R.color.color_line)));
        // Starts with no data; the first page arrives through showComments.
        adapter = new MineCommentAdapter(R.layout.item_user_comment, null);
        super.initDataRequest();
        // Mode 2 is the initial load; onRefresh uses 1 and onLoadMoreRequested uses 0.
        presenter.loadComments(2);
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        headerView.setTitle(getString(R.string.mine_comment));
        setPageName(getString(R.string.mine_comment));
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
        new CommentPresenter(this);
    }

    @Override
    public void dissemLoadingDialog() {
        super.dissemDialog();
    }

    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadError() {
        super.showNetworkError();
    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }

    @Override
    public void onRefresh() {
        presenter.loadComments(1);
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadComments(0);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Guards against taps on an empty list; position must still be a valid index into the
        // adapter data.
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            UserCommentEntity commentEntity = adapter.getData().get(position);
            Bundle bundle = new Bundle();
            // DetailAvtivity receives the topic id under the key "tag_id" together with the
            // "mod_id".
            bundle.putString("tag_id", commentEntity.getTopic_id());
            bundle.putString("mod_id", commentEntity.getMod_id());
            ActivityLauncher.startActivityWithBundle(this, DetailAvtivity.class, bundle);
        }
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void setPresenter(UserCommentContract2.Presenter presenter) {
        bindPresenter(presenter);

    }

    public void bindPresenter(UserCommentContract2.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoadingDialog() {
        super.showDialog();
    }


    @Override
    public void showComments(List<UserCommentEntity> circleEntitiyList, boolean isLoadmore, boolean hasMore) {
        // Load-more appends and passes hasMore on to addData. Any other load replaces the data,
        // stops the spinner and uses hasMore to turn further paging on or off.
        if (isLoadmore) {
            adapter.addData(circleEntitiyList, hasMore);
        } else {
            adapter.setNewData(circleEntitiyList);
            refreshLayout.setRefreshing(false);
            adapter.setLoadMoreEnable(hasMore);
        }
        // Called after both the replace and the append paths.
        super.showEmptyView();
    }

    @Override
    public void onItemChildClick(BaseRecycleAdapter adapter, View view, int position) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_refresh:
                // The retry button repeats the initial load with mode 2.
                presenter.loadComments(2);
                break;
        }
    }
}
