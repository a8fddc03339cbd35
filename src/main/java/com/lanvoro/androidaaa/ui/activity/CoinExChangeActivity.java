/*
 * Shows a paged list of items that can be bought with coins, built on BaseListActivity's refresh
 * layout, recycler view and adapter. loadExchangeList takes a mode: 2 for the first load and the
 * retry button, 1 for pull-to-refresh and 0 for load more. Results return through
 * showExchangeItems, where isLoadMore decides between appending and replacing. A logged-in user's
 * pay tap asks for confirmation, then calls requestExchange with the row position;
 * showExchangeResult takes one off that row's s_num.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseListActivity;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.DensityUtil;
import com.lanvoro.androidaaa.entity.CoinExchangeEntity;
import com.lanvoro.androidaaa.tool.decoration.RecycleViewDivider;
import com.lanvoro.androidaaa.ui.adapter.CoinExChangeAdapter;
import com.lanvoro.androidaaa.ui.dialog.ComfirmDialogFragment;
import com.lanvoro.androidaaa.ui.listener.VoidCallback;
import com.lanvoro.androidaaa.ui.contract.CoinExchangeContract;
import com.lanvoro.androidaaa.ui.presenter.CoinExchangePresenter;

import java.util.List;

public class CoinExChangeActivity extends BaseListActivity<CoinExChangeAdapter,
        CoinExchangeContract.CoinExchangePresenter> implements CoinExchangeContract.CoinExchangeView {
    private View listHeader;
    private TextView headerTitle;

    public void bindPresenter(CoinExchangeContract.CoinExchangePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showExchangeItems(List<CoinExchangeEntity> entities, boolean isLoadMore, boolean hasMore) {
        if (isLoadMore) {
            // Appends a page; hasMore decides whether paging continues.
            adapter.addData(entities, hasMore);
        } else {
            // Only the replace path stops the refresh spinner; a load-more result leaves it alone.
            refreshLayout.setRefreshing(false);
            adapter.setNewData(entities);
            adapter.setLoadMoreEnabled(hasMore);
        }
        // Runs after both paths, so the empty state is checked against whatever data the adapter
        // now holds.
        super.showEmptyView();
    }

    @Override
    public void showExchangeResult(int position) {
        // position is the index captured when the pay button was tapped. Example: s_num "5"
        // becomes "4"; a non-numeric s_num makes parseInt throw.
        CoinExchangeEntity entity = adapter.getData().get(position);
        entity.setS_num(String.valueOf(Integer.parseInt(entity.getS_num()) - 1));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(CoinExchangeContract.CoinExchangePresenter presenter) {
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
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showErrorView() {
        super.showNetworkError();
    }

    // abstract methods
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_refresh:
                // Retry repeats the first-load mode 2.
                presenter.loadExchangeList(2);
                break;
        }
    }

    // 0 加载更多
    @Override
    public void onLoadMore() {
        presenter.loadExchangeList(0);
    }

    // 1 下拉刷新
    @Override
    public void onRefresh() {
        presenter.loadExchangeList(1);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseRecycleAdapter adapter, final View view, final  int position) {
        // Captured as final so the confirm callback acts on the row that was tapped.
        final CoinExchangeEntity entity = this.adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.btn_pay:// 积分兑换
                if (UserSession.isLogin()) {
                    ComfirmDialogFragment dialog = ComfirmDialogFragment.newInstance(
                            getString(R.string.exchange_notice), getString(R.string.ok));
                    dialog.show(getSupportFragmentManager(), null);
                    // Only confirming sends the request; dismissing the dialog does nothing here.
                    dialog.setOnConfirmListener(new VoidCallback() {
                        @Override
                        public void onComplete() {
                            presenter.requestExchange(entity.getId(), entity.getPrice(), position);
                        }
                    });
                } else {
                    ActivityLauncher.startActivity(this, LoginActivity.class);
                }
                break;
        }
    }

    @Override
    protected void newInstance() {
        super.newInstance();
        new CoinExchangePresenter(this);
    }


    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(false);
        canSwipeBack(true);
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        headerView.setTitle(getString(R.string.coin_exchange));
        setPageName(getString(R.string.coin_exchange));
        // Inflated without a parent and attached to the adapter as its header in initDataRequest.
        listHeader = LayoutInflater.from(this).inflate(R.layout.activity_coin_exchange_header, null);
        headerTitle = (TextView) listHeader.findViewById(R.id.tv_head);
        // Horizontal scrolling plus focus let the single-line title scroll as a marquee if its
        // layout enables one.
        headerTitle.setHorizontallyScrolling(true);
        headerTitle.setFocusable(true);
    }

    @Override
    protected void initDataRequest() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, 0,
                DensityUtil.dp2px(this, 1.0F), getResources().getColor(R.color.color_line)));
        // The adapter starts with null data and gets its header before the base initDataRequest
        // runs.
        adapter = new CoinExChangeAdapter(R.layout.item_coin_exchange, null);
        adapter.addHeaderView(listHeader);
        super.initDataRequest();

        // 2 首次加载
        presenter.loadExchangeList(2);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
