/*
 * Shows the private-message conversation list in a paged RecyclerView, sending loads to the
 * presenter as loadMessages(2) for the first load and the retry button, 1 for pull-to-refresh and
 * 0 for load-more. The presenter is created in onCreate with this fragment as its view and is
 * stored only through setPresenter. Results arrive through showMessages, which zeroes the unread
 * private-message counter and posts a RefreshEvent; this fragment posts on the bus but registers
 * no subscribers, so there is nothing to unregister. Tapping a row opens a chat screen for that
 * user.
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
import com.lanvoro.androidaaa.entity.PrivateMessageEntity;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.RefreshEvent;
import com.lanvoro.androidaaa.tool.decoration.RecycleViewDivider;
import com.lanvoro.androidaaa.ui.activity.ChatMessageActivity;
import com.lanvoro.androidaaa.ui.adapter.PrivateMessageUserAdapter;
import com.lanvoro.androidaaa.ui.contract.MessageListContract;
import com.lanvoro.androidaaa.ui.presenter.PrivateMessagePresenter;
import com.lanvoro.androidaaa.util.ActivityLauncher;

import java.util.List;

/**
 * 消息Fragment
 */
public class PrivateMessageFragment extends BaseListFragment<PrivateMessageUserAdapter, MessageListContract.MessageListPresenter> implements MessageListContract.MessageListView {

    @Override
    protected void loadData() {
        presenter.loadMessages(2);
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        setPageName(getString(R.string.private_message));
    }


    @Override
    public void onItemChildClick(BaseRecycleAdapter adapter, View v, int position) {

    }

    @Override
    public void onItemClick(View v, int position) {
        Bundle bundle;
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            bundle = new Bundle();
            // The other user's uid and nickname come from the tapped row, and from_uid is the
            // logged-in user's id from UserSession, so the chat screen receives both ends of the
            // conversation.
            bundle.putString("uid", ((PrivateMessageEntity) adapter.getData().get(position)).getUid());
            bundle.putString("nick_name", ((PrivateMessageEntity) adapter.getData().get(position)).getNick_name());
            bundle.putString("from_uid", UserSession.getUid());
            ActivityLauncher.startActivityWithBundle(getActivity(), ChatMessageActivity.class, bundle);
        }
    }

    public void bindPresenter(MessageListContract.MessageListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessages(List<PrivateMessageEntity> messageEntities, boolean isLoadMore, boolean isCall) {
        // Viewing this list clears only the private-message counter; the badge in MineFragment
        // stays visible while unreadNoticeCount is still above zero.
        AppConfig.unreadMessageCount = 0;
        EventBus.getInstance().post(new RefreshEvent(true));
        // When isLoadMore is true the page is appended and isCall is passed as the has-more flag;
        // when it is false the list is replaced and load-more is enabled from isCall.
        if (isLoadMore) {
            adapter.addData(messageEntities, isCall);
        } else {
            adapter.setData(messageEntities);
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
        // setHasFixedSize tells RecyclerView that item changes will not resize the view itself,
        // which lets it skip some layout passes.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), 0, 2, -2105377));
        adapter = new PrivateMessageUserAdapter(R.layout.item_user_privatemessage, null);
        super.initDataRequest();
    }

    @Override
    public void stopRefresh() {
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
        new PrivateMessagePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        presenter.loadMessages(1);
    }


    @Override
    public void setPresenter(MessageListContract.MessageListPresenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public void showErrorView() {
        // Unlike the notice list, a failed load here shows the network error view.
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
