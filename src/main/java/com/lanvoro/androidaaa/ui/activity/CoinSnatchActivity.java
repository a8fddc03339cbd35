/*
 * Shows a paged list of coin snatch rounds with a blue header whose right-hand text opens the
 * history screen. Loading uses the same modes as the other list screens: 2 first load, 1 refresh,
 * 0 load more. Results come back through showSnatchItems. Tapping a row opens the detail screen
 * with that entity in a bundle. While registered on the event bus, each BetEvent adds its bet
 * count to the matching rows. The presenter is told onStart and onStop as the screen resumes and
 * pauses.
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
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.entity.CoinSnatchEntity;
import com.lanvoro.androidaaa.tool.event.BetEvent;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.ui.adapter.CoinSnatchAdapter;
import com.lanvoro.androidaaa.ui.contract.CoinSnatchContract;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.presenter.CoinSnatchListPresenter;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CoinSnatchActivity extends BaseListActivity<CoinSnatchAdapter,
        CoinSnatchContract.CoinSnatchPresenter> implements CoinSnatchContract.CoinSnatchView {
    private View listHeader;
    private TextView headerTitle;

    public void bindPresenter(CoinSnatchContract.CoinSnatchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSnatchItems(List<CoinSnatchEntity> entities, boolean isLoadMore, boolean hasMore) {
        if (isLoadMore) {
            // Appends a page; hasMore decides whether paging continues.
            adapter.addData(entities, hasMore);
        } else {
            // The refresh spinner is not touched here. It stops only through loadSnatchItems.
            adapter.setNewData(entities);
            adapter.setLoadMoreEnabled(hasMore);
        }
    }

    @Override
    public void setPresenter(CoinSnatchContract.CoinSnatchPresenter presenter) {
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

    /**
     * Errors show nothing on this screen.
     */
    @Override
    public void showErrorView() {

    }

    // abstract methods
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_right:
                // Reached through the header's right text, whose listener is set in
                // initTitleWidget.
                ActivityLauncher.startActivity(this, CoinSnatchHistoryActivity.class);
                break;
        }
    }

    // 0 加载更多
    @Override
    public void onLoadMore() {
        presenter.loadSnatchList(0);
    }

    // 1 下拉刷新
    @Override
    public void onRefresh() {
        presenter.loadSnatchList(1);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The entity is passed as Serializable under the key "entity".
        CoinSnatchEntity entity = adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        ActivityLauncher.startActivityWithBundle(this, CoinSnatchDetailActivity.class, bundle);
    }

    @Override
    public void onItemChildClick(BaseRecycleAdapter recycleAdapter, View view, int position) {

    }

    @Override
    protected void newInstance() {
        super.newInstance();
        // The presenter receives the coin API from RepositoryFactory; the field is filled only
        // through setPresenter.
        new CoinSnatchListPresenter(this, RepositoryFactory.getCoinApi());
    }


    @Override
    protected void initWindows() {
        // Full screen, so initTitleWidget paints the status bar in the header's blue.
        isFullScreen(true);
        canSwipeBack(true);
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        setPageName(getString(R.string.coin_snatch));
        setStatusBarColor(0xFF3E96E1);
        headerView.setTitle(getString(R.string.coin_snatch));
        headerView.setTitleColor(0xFFFFFFFF);
        headerView.setBackGroundColor(0xFF3E96E1);
        headerView.setRightText(getString(R.string.win_name));
        headerView.setRightTextColor(0xFFFFFFFF);
        headerView.setRightVisiable(true);
        headerView.setOnRightClickListener(this);
        // A colour value of 0 is fully transparent, so the header divider disappears.
        headerView.setLineColor(0);

        listHeader = LayoutInflater.from(this).inflate(R.layout.activity_coin_snatch_header, null);
        headerTitle = (TextView) listHeader.findViewById(R.id.tv_head);
        headerTitle.setHorizontallyScrolling(true);
        headerTitle.setFocusable(true);

    }

    @Override
    protected void initDataRequest() {
        // Matches the header blue so the area behind the list has the same colour.
        refreshLayout.setBackgroundColor(0xFF3E96E1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CoinSnatchAdapter(R.layout.item_coin_snatch, null);
        adapter.addHeaderView(listHeader);
        super.initDataRequest();

        // 2 首次加载
        presenter.loadSnatchList(2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets updateLeftCount receive BetEvents; it is undone in onDestroy.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void updateLeftCount(BetEvent event) {
        // Every row whose gbid matches is updated, not just the first. Example: already_bet_num
        // "30" with a betNum of "5" becomes "35". A non-numeric value makes parseInt throw, and a
        // null gbid on a row throws on equals.
        for (int i = 0; i < adapter.getData().size(); i++) {
            CoinSnatchEntity entity = adapter.getData().get(i);
            if (entity.getGbid().equals(event.getGbid())) {
                entity.setAlready_bet_num(String.valueOf(Integer.parseInt(entity.getAlready_bet_num()) + Integer.parseInt(event.getBetNum())));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.coin_snatch));
        // onStart here and onStop in onPause bracket the presenter's work while the screen is
        // visible.
        presenter.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.coin_snatch));
        presenter.onStop();
    }
}
