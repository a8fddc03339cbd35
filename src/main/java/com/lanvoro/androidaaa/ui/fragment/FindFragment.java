/*
 * Shows a list of event entries under a header that holds an image banner and a no-network panel,
 * with the data supplied through an EventContract presenter. onCreate builds an EventListPresenter
 * with this view, and setPresenter stores whichever presenter the later load calls use. initView
 * builds the header before initDataRequest attaches it to the adapter and asks for the data. The
 * presenter-facing methods then fill the banner and list, show or hide the error panel and stop
 * the refresh spinner. onResume and onPause start and stop both the banner scrolling and the
 * presenter.
 */
package com.lanvoro.androidaaa.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseListFragment;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.ScreenUtil;
import com.lanvoro.androidaaa.entity.EventEntity;
import com.lanvoro.androidaaa.tool.banner.SimpleImageBanner;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.ui.activity.CoinExChangeActivity;
import com.lanvoro.androidaaa.ui.activity.CoinSnatchActivity;
import com.lanvoro.androidaaa.ui.activity.HtmlActivity;
import com.lanvoro.androidaaa.ui.adapter.FindAdapter;
import com.lanvoro.androidaaa.ui.contract.EventContract;
import com.lanvoro.androidaaa.ui.presenter.EventListPresenter;

import java.util.List;

public class FindFragment extends BaseListFragment<FindAdapter, EventContract.Presenter> implements EventContract.View2 {

    /**
     * Sits inside the header and holds the inherited networkErrorView. It is hidden whenever
     * events arrive and shown again by showErrorView only while the list is empty.
     */
    private LinearLayout noNetworkLayout;
    private SimpleImageBanner banner;
    private View headerView;//head是banner

    @Override
    protected void loadData() {}

    @Override
    protected void initView(View view) {
        super.initView(view);
        setPageName(getString(R.string.main_find));
        // Inflated with no parent so it can be added later as the list header. initDataRequest
        // adds it, so this inflation has to happen before that.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_find_header, null);

        noNetworkLayout = (LinearLayout) headerView.findViewById(R.id.ll_nonetwork);
        noNetworkLayout.addView(networkErrorView);

        // The height is computed in integer math, so a screen 1080 pixels wide gives 1080 * 9 / 16
        // = 607 pixels, with the fraction dropped.
        banner = (SimpleImageBanner) headerView.findViewById(R.id.bv_banner);

        //按屏幕宽度取16:9的高度
        banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(getContext()) * 9 / 16));
    }

    @Override
    public void onItemClick(View view, int position) {
        final EventEntity event = adapter.getData().get(position);
        // Titles are matched against string resources in order and the first match wins. Any title
        // that matches none of them opens the event URL in HtmlActivity under the generic event
        // name.
        if (getString(R.string.coin_snatch).equals(event.getEvent_title())) {
            ActivityLauncher.startActivity(getActivity(), CoinSnatchActivity.class);
        } else if (getString(R.string.coin_exchange).equals(event.getEvent_title())) {
            ActivityLauncher.startActivity(getActivity(), CoinExChangeActivity.class);
        }else if (getString(R.string.txggirl).equals(event.getEvent_title())){
            // This entry leaves the app: the URL goes out as an ACTION_VIEW intent, and the system
            // picks the handler.
            final Uri uri = Uri.parse(event.getEvent_url());
            startActivity(new Intent(Intent.ACTION_VIEW,uri));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("name", getString(R.string.event));
            bundle.putString("url", event.getEvent_url());
            ActivityLauncher.startActivityWithBundle(getActivity(), HtmlActivity.class, bundle);
        }
    }

    @Override
    public void onItemChildClick(BaseRecycleAdapter adapter, View view, int position) {}

    /**
     * Stores into the inherited presenter field that every load, start and stop call here goes
     * through.
     */
    public void attachPresenter(EventContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showBanner(final List<EventEntity> events) {
        ((SimpleImageBanner) banner.setSelectAnimClass(com.flyco.banner.anim.select.ZoomInEnter.class)).setSource(events).startScroll();
        // The listener captures the list passed to this call, and positions index into that list.
        // A later showBanner replaces both the source and the listener, so the two stay in step.
        banner.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("name", getString(R.string.event));
                bundle.putString("url", events.get(position).getEvent_url());
                ActivityLauncher.startActivityWithBundle(getActivity(), HtmlActivity.class, bundle);
            }
        });

    }

    @Override
    public void showEvents(List<EventEntity> list) {
        // Hidden on any delivery, even an empty list, so the error panel only returns through
        // showErrorView.
        noNetworkLayout.setVisibility(View.GONE);
        adapter.setNewData(list);
    }

    @Override
    public void dissemLoadingDialog() {
        super.dismissLoading();
    }

    @Override
    protected void initDataRequest() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);//有助于改善性能


        // Starts with no data. Rows arrive later through setNewData in showEvents.
        adapter = new FindAdapter(R.layout.item_find, null);
        adapter.addHeaderView(headerView);
        // The adapter and its header are set up before the base class step runs.
        super.initDataRequest();
        // Two requests with first arguments 3 and 4. The refresh button repeats this exact pair,
        // while a pull-to-refresh sends the same first arguments with 1 as the second.
        presenter.loadEvents(3, 2);
        presenter.loadEvents(4, 2);
    }

    @Override
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                presenter.loadEvents(3, 2);
                presenter.loadEvents(4, 2);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
        // Registration here pairs with unregister in onDestroy, so the fragment stays registered
        // for its whole lifetime.
        new EventListPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the banner pauses and the presenter stops while the fragment is not
        // visible.
        banner.pauseScroll();
        presenter.onStop();
    }

    @Override
    public void onRefresh() {
        presenter.loadEvents(3, 1);
        presenter.loadEvents(4, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.goOnScroll();
        presenter.onStart();
    }

    @Override
    public void setPresenter(EventContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    public void showErrorView() {
        // Already shown data takes priority, so a failed refresh leaves a filled list on screen
        // with no error panel.
        if (adapter.getData()==null || adapter.getData().size()==0 ) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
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
