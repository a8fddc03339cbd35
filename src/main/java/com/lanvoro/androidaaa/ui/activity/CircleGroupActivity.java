/*
 * Lists groups page by page with pull-to-refresh, load-more and a keyword search, and lets the
 * user follow or unfollow a group. The "search" extra sets one of two modes. In browsing mode a
 * click opens the group's main page. In search mode the search bar replaces the header and a click
 * returns the picked group to the caller. Loads go through presenter.loadGroups with the current
 * keyword, where null means unfiltered. The list saved with presenter.setGroups while no keyword
 * is active is restored when the search box is cleared. Follow changes, login and logout arrive as
 * EventBus events, so the registration in newInstance is balanced by unregistering in onDestroy.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.KeyboardUtil;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.entity.GroupEntity;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.FollowEvent;
import com.lanvoro.androidaaa.tool.event.LoginEvent;
import com.lanvoro.androidaaa.tool.event.LogoutEvent;
import com.lanvoro.androidaaa.ui.adapter.CircleGroupAdapter;
import com.lanvoro.androidaaa.ui.contract.GroupListContract;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.presenter.GroupPresenter;
import com.lanvoro.androidaaa.widget.HeaderView;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class CircleGroupActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseRecycleAdapter.OnItemClickListener, BaseRecycleAdapter.OnItemChildClickListener,
        BaseRecycleAdapter.OnLoadMoreListener, GroupListContract.GroupListView {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HeaderView headerView;
    private CircleGroupAdapter adapter;

    /**
     * Assigned only through setPresenter/bindPresenter; the lifecycle, list and event callbacks
     * all use it.
     */
    private GroupListContract.GroupListPresenter presenter;

    private RelativeLayout searchLayout;
    private EditText searchEdit;
    private Button cancelButton;

    /**
     * Read once from the intent; it decides header versus search bar, the adapter's hide-focus
     * flag and what an item click does.
     */
    private boolean searchMode = false;
    /**
     * Current search text, or null when no filter is active; it is passed to every loadGroups
     * call, so paging and refresh keep the filter.
     */
    private String keyword = null;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // A launch without extras keeps the default browsing mode.
        if (getIntent().getExtras() != null) {
            searchMode = getIntent().getExtras().getBoolean("search", false);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_circle_group;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void newInstance() {
        super.newInstance();
        // The constructed presenter is not stored here; the field is set only by setPresenter.
        new GroupPresenter(this, RepositoryFactory.getGroupApi());
        EventBus.getInstance().register(this);
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.sf_swipe);
        recyclerView = (RecyclerView)findViewById(R.id.rv_recycler_view);
        headerView = (HeaderView)findViewById(R.id.view_title);
        searchLayout = (RelativeLayout)findViewById(R.id.ll_search);
        searchEdit = (EditText)findViewById(R.id.et_search);
        cancelButton = (Button)findViewById(R.id.btn_cancel);

        if (searchMode) {
            searchLayout.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.GONE);
        } else {
            searchLayout.setVisibility(View.GONE);
            headerView.setVisibility(View.VISIBLE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it is not left open after this screen
                // closes.
                KeyboardUtil.hideKeyboard(CircleGroupActivity.this);
                CircleGroupActivity.this.finish();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke that leaves text issues a new filtered
                // load.
                filterGroups(s.toString());
            }
        });
    }

    /**
     * Example: typing "ab" stores "ab" and asks for a filtered load with mode 2. Deleting back to
     * empty resets the keyword to null and puts the saved unfiltered list back without calling
     * loadGroups.
     */
    private void filterGroups(String keyword) {
        // 如果没有搜索关键字，则显示备份的列表
        List<GroupEntity> groups = presenter.getGroups();
        if (TextUtils.isEmpty(keyword)) {
            // Resetting to null makes later refresh and load-more calls unfiltered again.
            this.keyword = null;
            adapter.setData(groups);
        } else {
            this.keyword = keyword;
            // 根据关键字过滤
            presenter.loadGroups(2, keyword);
        }
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CircleGroupAdapter(R.layout.item_circle_group, null);
        adapter.setHideFocus(searchMode);
        recyclerView.setAdapter(adapter);
        adapter.setPageSize(20, true);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        // The first load uses mode 2 with the current keyword.
        presenter.loadGroups(2, keyword);
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(false);
        canSwipeBack(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.circle_group));
        presenter.onStop();

        // 隐藏软键盘
        if (KeyboardUtil.isHardKeyboardHidden(this)) {
            KeyboardUtil.hideKeyboard(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.circle_group));
        presenter.onStart();
    }

    @Override
    public void onLoadMore() {
        // Load-more sends 0 and refresh sends 1 to loadGroups, and both keep the active keyword.
        presenter.loadGroups(0, keyword);
    }

    @Override
    public void onRefresh() {
        presenter.loadGroups(1, keyword);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores clicks while the adapter has no data.
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            // The bundle keys group_id and group_name are shared by both branches below.
            GroupEntity group = adapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("group_id", group.getGroup_id());
            bundle.putString("group_name", group.getGroup_name());

            if (searchMode) {
                // 查询模式，返回上一个Activity
                KeyboardUtil.hideKeyboard(this);
                Intent data = new Intent();
                data.putExtras(bundle);
                // The caller receives group_id and group_name in the result intent's extras.
                setResult(RESULT_OK, data);
                finish();
            } else {
                // 默认跳转至圈子主页
                ActivityLauncher.startActivityWithBundle(this, CircleMainActivity.class, bundle);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseRecycleAdapter adapter, View view, int position) {
        GroupEntity group = this.adapter.getData().get(position);
        switch (view.getId()) {
            // Only the btn_focus child reacts; other child clicks do nothing.
            case R.id.btn_focus:
                // Guests are sent to LoginActivity instead; the LoginEvent subscriber below
                // reloads the list when such an event arrives.
                if (UserSession.isLogin()) {
                    // 加关注或取消关注
                    presenter.joinGroup(group.getGroup_id());
                } else {
                    // 跳转登录页面
                    ActivityLauncher.startActivity(this, LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void isLogin(LoginEvent loginEvent) {
        // Login and logout both reload with mode 2 and the current keyword, so the list is fetched
        // again under the changed session.
        presenter.loadGroups(2, keyword);
    }

    @Subscribe
    public void isLogout(LogoutEvent logoutEvent) {
        presenter.loadGroups(2, keyword);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call made in newInstance.
        EventBus.getInstance().unregister(this);
    }

    /**
     * Flips is_follow on every group with the joined id and broadcasts the new value. Example: "0"
     * becomes "1", while "1", null or any other value becomes "0". No redraw happens here; the
     * view is refreshed only when the FollowEvent reaches updateFocusStatus.
     */
    @Override
    public void onGroupJoined(final String groupId) {
        Observable.from(adapter.getData())
                .filter(new Func1<GroupEntity, Boolean>() {
                    @Override
                    public Boolean call(GroupEntity group) {
                        return groupId.equals(group.getGroup_id());
                    }
                })
                .subscribe(new Action1<GroupEntity>() {
                    @Override
                    public void call(GroupEntity group) {
                        group.setIs_follow("0".equals(group.getIs_follow()) ? "1" : "0");
                        EventBus.getInstance().post(new FollowEvent(groupId, group.getIs_follow()));
                    }
                });
    }

    @Override
    public void showGroupPage(List<GroupEntity> data, boolean isLoadMore, boolean hasNextPage) {
        // When isLoadMore is true, the page is appended with hasNextPage passed to the adapter.
        // Otherwise the data is replaced, the spinner stops and load-more is set from hasNextPage.
        if (isLoadMore) {
            adapter.addData(data, hasNextPage);
        } else {
            refreshLayout.setRefreshing(false);
            adapter.setData(data);
            adapter.setLoadMoreEnabled(hasNextPage);

            // 只在无搜索关键字的情况下备份列表
            if (TextUtils.isEmpty(keyword)) {
                // This saved copy is what filterGroups restores when the search box is emptied.
                presenter.setGroups(adapter.getData());
            }
        }
    }

    /**
     * 更新关注状态
     */
    @Subscribe
    public void updateFocusStatus(final FollowEvent event) {
        // Sets is_follow from the event on groups whose id matches, then redraws. The event may
        // come from this screen's own toggle in onGroupJoined.
        Observable.from(adapter.getData())
                .filter(new Func1<GroupEntity, Boolean>() {
                    @Override
                    public Boolean call(GroupEntity group) {
                        return event.groupId.equals(group.getGroup_id());
                    }
                })
                .subscribe(new Action1<GroupEntity>() {
                    @Override
                    public void call(GroupEntity group) {
                        group.setIs_follow(event.isFollow);
                        // Redraws the whole list once for each matching group.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    public void bindPresenter(GroupListContract.GroupListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPresenter(GroupListContract.GroupListPresenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }

    @Override
    public void dissemLoadingDialog() {
        super.dissemDialog();
    }

    @Override
    public void showLoadingDialog() {
        super.showDialog();
    }
}
