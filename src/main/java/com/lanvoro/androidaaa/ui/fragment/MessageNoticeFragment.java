/*
 * Shows the notice list in a paged RecyclerView and sends every load to a presenter through
 * loadMessages, whose argument picks the kind of load: 2 for the first load and the retry button,
 * 1 for pull-to-refresh and 0 for load-more. The presenter is built in onCreate with this fragment
 * as its view, and the presenter field is filled only through setPresenter, so each load path
 * needs that call to have happened first. Results come back through showMessages, which also
 * clears the unread notice counter and broadcasts a RefreshEvent so the profile badge can update.
 */
package com.lanvoro.androidaaa.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.common.config.AppConfig;
import com.lanvoro.androidaaa.base.BaseListFragment;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.entity.MessageEntity;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.RefreshEvent;
import com.lanvoro.androidaaa.tool.decoration.RecycleViewDivider;
import com.lanvoro.androidaaa.ui.activity.DetailAvtivity;
import com.lanvoro.androidaaa.ui.adapter.MessageAdapter;
import com.lanvoro.androidaaa.ui.contract.MessageContract;
import com.lanvoro.androidaaa.ui.presenter.MessagePresenter;
import com.lanvoro.androidaaa.util.ActivityLauncher;

import java.util.List;

/**
 * 消息Fragment
 */
public class MessageNoticeFragment extends BaseListFragment<MessageAdapter, MessageContract.Presenter> implements MessageContract.View2 {

    @Override
    protected void loadData() {
        presenter.loadMessages(2);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setPageName(getString(R.string.message));
    }

    @Override
    public void onItemChildClick(BaseRecycleAdapter adapter, View v, int position) {

    }

    @Override
    public void onItemClick(View v, int position) {
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            // The list must hold at least one item before the position is read; the item is cast
            // to MessageEntity and its two ids go to the detail screen under the keys tag_id and
            // mod_id.
            MessageEntity entity = (MessageEntity) adapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("tag_id", entity.getInfo_id());
            bundle.putString("mod_id", entity.getMod_id());
            ActivityLauncher.startActivityWithBundle(getActivity(), DetailAvtivity.class, bundle);

        }
    }

    public void bindPresenter(MessageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessages(List<MessageEntity> datas, boolean b, boolean hasMore) {
        // Opening the notice list counts as reading the notices: the counter is zeroed before the
        // event is posted, so MineFragment.isRead sees the new sum and hides the badge when
        // unreadMessageCount is also 0.
        AppConfig.unreadNoticeCount = 0;
        EventBus.getInstance().post(new RefreshEvent(true));
        // When b is true the page is appended and hasMore is passed to addData; otherwise the list
        // is replaced and load-more is switched on or off from hasMore. showEmptyView runs after
        // either branch.
        if (b) {
            adapter.addData(datas, hasMore);
        } else {
            adapter.setData(datas);
            adapter.setLoadMoreEnabled(hasMore);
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
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), 0, 2, -2105377));
        // The adapter starts with null data and is assigned before super.initDataRequest runs, so
        // it already exists when the base setup executes.
        adapter = new MessageAdapter(R.layout.item_message, null);
        super.initDataRequest();
    }

    @Override
    public void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        presenter.loadMessages(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.lanvoro.androidaaa.R.id.btn_refresh:
                presenter.loadMessages(2);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with unregister in onDestroy; keep both, or the bus keeps a
        // reference to a destroyed fragment.
        EventBus.getInstance().register(this);
        new MessagePresenter(this);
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
    public void onRefresh() {
        presenter.loadMessages(1);
    }

    @Override
    public void setPresenter(MessageContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    /**
     * An error shows the empty view rather than showNetworkError.
     */
    @Override
    public void showErrorView() {
        super.showEmptyView();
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
