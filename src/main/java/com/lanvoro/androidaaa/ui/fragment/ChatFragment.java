/*
 * Drives a group screen made of one vertical list whose header holds a no-network panel, a rank
 * grid, and either a grid of the user's groups or a logged-out prompt. The fragment only asks its
 * presenter for data through loadGroups, loadJoinedGroups and loadRankGroups, and the presenter
 * answers through showGroups, showJoinedGroups and showRankGroups, which fill the focus grid, the
 * main list and the rank grid. Login, logout and follow events from the Otto bus, a successful
 * join, pull-to-refresh and the header refresh button all send fresh requests. initView must run
 * before initDataRequest, because the latter uses the views it finds, and a presenter must be set
 * before either data method or any lifecycle callback uses it.
 */
package com.lanvoro.androidaaa.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.ScreenUtil;
import com.lanvoro.androidaaa.base.BaseFragment;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.entity.GroupEntity;
import com.lanvoro.androidaaa.entity.RankEntity;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.FollowEvent;
import com.lanvoro.androidaaa.tool.event.LoginEvent;
import com.lanvoro.androidaaa.tool.event.LogoutEvent;
import com.lanvoro.androidaaa.tool.decoration.DividerGridItemDecoration;
import com.lanvoro.androidaaa.ui.activity.CircleGroupActivity;
import com.lanvoro.androidaaa.ui.activity.CircleMainActivity;
import com.lanvoro.androidaaa.ui.activity.LoginActivity;
import com.lanvoro.androidaaa.ui.activity.RankListActivity;
import com.lanvoro.androidaaa.ui.adapter.CircleGroupFocusAdapter;
import com.lanvoro.androidaaa.ui.adapter.CircleGroupMultiAdapter;
import com.lanvoro.androidaaa.ui.adapter.RankAdapter;
import com.lanvoro.androidaaa.ui.contract.GroupContract;
import com.lanvoro.androidaaa.ui.dialog.PublishPopupWindow;
import com.lanvoro.androidaaa.ui.presenter.ChatGroupPresenter;
import com.lanvoro.androidaaa.widget.HeaderView;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * description: 圈子页面
 */
public class ChatFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseRecycleAdapter.OnItemChildClickListener, BaseRecycleAdapter.OnItemClickListener, GroupContract.GroupView {
    private View statusView;
    private HeaderView titleView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Main list adapter; showJoinedGroups fills it with rows of item type 1 plus one trailing
     * blank entry of type 2, and only type 1 rows open a group on tap.
     */
    private CircleGroupMultiAdapter multiAdapter;
    /**
     * Inflated with no parent and added as the list header, so the rank, focus, logout and
     * no-network views below all live inside it and scroll with the list.
     */
    private View headerView;
    private LinearLayout noNetworkLayout;
    /**
     * Added into noNetworkLayout; the refreshButton inside it repeats the first-load requests.
     */
    private View networkView;
    /**
     * 刷新
     */
    private Button refreshButton;
    private RelativeLayout recommendLayout;
    private RecyclerView rankRecyclerView;
    private RankAdapter rankAdapter;
    /**
     * 排行榜
     */
    private LinearLayout rankLayout;
    private RecyclerView focusRecyclerView;
    private CircleGroupFocusAdapter focusAdapter;
    /**
     * 换一换
     */
    private TextView changeText;
    /**
     * 未登录界面
     */
    private LinearLayout logoutLayout;
    /**
     * 关注
     */
    private Button focusButton;

    /**
     * Filled only through setPresenter or bindPresenter; every request and the onStart/onStop
     * calls go through this field.
     */
    private GroupContract.GroupPresenter presenter;

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }

    @Override
    public void showLoadingDialog() {
        super.showLoading();
    }

    @Override
    public void dissemLoadingDialog() {
        super.dismissLoading();
    }

    @Override
    public void stopRefresh() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showNoNetwork() {
        // The panel is shown only when the main list is empty, so content already on screen stays
        // when a later request fails.
        if (multiAdapter.getData() == null || multiAdapter.getData().size() == 0) {
            noNetworkLayout.setVisibility(View.VISIBLE);
            setFocusVisible(false);
        }
    }

    /**
     * 是否显示关注界面
     */
    private void setFocusVisible(boolean isFocus) {
        // Exactly one of the two views is visible at a time: the focus grid or the logged-out
        // layout.
        focusRecyclerView.setVisibility(isFocus ? View.VISIBLE : View.GONE);
        logoutLayout.setVisibility(isFocus ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();
        // Three-column rank grid; a tapped cell opens RankListActivity with its adapter position
        // under "position", while a tap on the rank header always passes 0.
        rankRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rankAdapter = new RankAdapter(R.layout.item_chat_rank, null);
        rankRecyclerView.setAdapter(rankAdapter);
        rankAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                ActivityLauncher.startActivityWithBundle(getActivity(), RankListActivity.class, bundle);
            }
        });

        focusRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Starts with no data; showGroups supplies the list together with the appended "more"
        // entry.
        focusAdapter = new CircleGroupFocusAdapter(R.layout.item_home_focus, null);
        focusRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        focusRecyclerView.setAdapter(focusAdapter);
        focusAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (focusAdapter.getData() != null && focusAdapter.getData().size() > 0) {
                    GroupEntity groupEntity = focusAdapter.getData().get(position);
                    // "-1" is the id showGroups gives to the entry it appends, so that entry opens
                    // the full group list instead of a single group.
                    if ("-1".equals(groupEntity.getGroup_id())) {
                        ActivityLauncher.startActivity(getActivity(), CircleGroupActivity.class);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("group_id", groupEntity.getGroup_id());
                        bundle.putString("group_name", groupEntity.getGroup_name());
                        ActivityLauncher.startActivityWithBundle(getActivity(), CircleMainActivity.class, bundle);
                    }
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        multiAdapter = new CircleGroupMultiAdapter(null);
        recyclerView.setAdapter(multiAdapter);
        // The header is added before any data arrives, so the rank, focus and no-network views
        // show even while the list is empty.
        multiAdapter.addHeaderView(headerView);
        multiAdapter.setOnItemClickListener(this);
        multiAdapter.setOnItemChildClickListener(this);

        swipeRefresh.setOnRefreshListener(this);
        // The user's groups are requested only when logged in; the main list and rank requests
        // below run either way.
        if (UserSession.isLogin()) {
            presenter.loadGroups();
            setFocusVisible(true);
        } else {
            setFocusVisible(false);
        }
        presenter.loadJoinedGroups(2, "0");
        presenter.loadRankGroups();

        // Repeats the exact request sequence of the first load, so a retry after a network failure
        // restores every section.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserSession.isLogin()) {
                    presenter.loadGroups();
                    setFocusVisible(true);
                } else {
                    setFocusVisible(false);
                }
                presenter.loadJoinedGroups(2, "0");
                presenter.loadRankGroups();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        statusView = view.findViewById(R.id.view_status);
        // Sizes the placeholder view to the status bar height so the content starts below it.
        statusView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(getActivity())));
        titleView = (HeaderView) view.findViewById(R.id.view_title);
        // Title bar clicks go to onClick, where the popup branch matches R.id.ll_right.
        titleView.setRightClickListener(this);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.sf_swipe);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_recycler_view);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_chat_header, null);

        noNetworkLayout = (LinearLayout) headerView.findViewById(R.id.ll_nonetwork);
        networkView = LayoutInflater.from(getActivity()).inflate(R.layout.view_network, null);
        noNetworkLayout.addView(networkView);
        refreshButton = (Button) networkView.findViewById(R.id.btn_refresh);

        recommendLayout = (RelativeLayout) headerView.findViewById(R.id.ll_recommend);

        rankRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_rank);
        rankLayout = (LinearLayout) headerView.findViewById(R.id.ll_rank);
        rankLayout.setOnClickListener(this);

        focusRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_focus);
        changeText = (TextView) headerView.findViewById(R.id.ll_change);
        changeText.setOnClickListener(this);

        logoutLayout = (LinearLayout) headerView.findViewById(R.id.ll_logout);
        focusButton = (Button) headerView.findViewById(R.id.btn_focus);
        focusButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // R.id.btn_focus appears both here, for the header button, and in onItemChildClick, for
        // row buttons; the two reach different handlers.
        switch (view.getId()) {
            case R.id.btn_focus:
                if (UserSession.isLogin()) {
                    ActivityLauncher.startActivity(getActivity(), CircleGroupActivity.class);
                } else {
                    ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.ll_rank:
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                ActivityLauncher.startActivityWithBundle(getActivity(), RankListActivity.class, bundle);
                break;
            case R.id.ll_change:
                // Passes "1" where every other call to loadJoinedGroups passes "0".
                presenter.loadJoinedGroups(2, "1");
                break;
            case R.id.ll_right:
                if (UserSession.isLogin()) {
                    // The popup is built once, on the first tap while logged in, and then reused.
                    if (moreMenuDialog == null) {
                        moreMenuDialog = new PublishPopupWindow(getActivity());
                    }
                    moreMenuDialog.show(view);
                } else {
                    ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Only checks that the list is not empty; the tapped entry's item type decides whether
        // anything opens, so the trailing type 2 entry does nothing here.
        if (multiAdapter.getData().size() > 0) {
            GroupEntity groupEntity = multiAdapter.getData().get(position);
            if (groupEntity.getItemType() == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("group_id", groupEntity.getGroup_id());
                bundle.putString("group_name", groupEntity.getGroup_name());
                ActivityLauncher.startActivityWithBundle(getActivity(), CircleMainActivity.class, bundle);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseRecycleAdapter adapter, View view, int position) {
        // Row child clicks do not check for an empty list the way onItemClick does.
        GroupEntity groupEntity = multiAdapter.getData().get(position);
        switch (view.getId()) {
            case R.id.btn_focus:
                if (UserSession.isLogin()) {
                    // On success the presenter reports through onGroupJoined, which reloads the
                    // user's groups and the main list.
                    presenter.joinGroup(groupEntity.getGroup_id());
                } else {
                    ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.btn_refresh:
                // This row button only opens the group list, unlike the header refreshButton,
                // which resends requests.
                ActivityLauncher.startActivity(getActivity(), CircleGroupActivity.class);
                break;
        }
    }

    public void bindPresenter(GroupContract.GroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGroups(List<GroupEntity> groupEntities) {
        // A null or empty result shows the logged-out layout, even for a logged-in user who has no
        // groups.
        if (groupEntities == null || groupEntities.size() == 0) {
            setFocusVisible(false);
        } else {
            setFocusVisible(true);
            GroupEntity groupEntity = new GroupEntity();
            groupEntity.setGroup_name(getString(R.string.focus_more));
            groupEntity.setGroup_id("-1");
            // Appends to the caller's list, so it must accept add; for example 3 groups become 4
            // cells, the last labelled with focus_more and carrying id "-1".
            groupEntities.add(groupEntity);
            focusAdapter.setData(groupEntities);
        }
    }

    @Override
    public void onGroupJoined(String msg) {
        // A successful join makes the same requests as the first load again, so the joined group
        // leaves the recommended rows and shows in the focus grid.
        presenter.loadGroups();
        presenter.loadJoinedGroups(2, "0");
    }

    @Override
    public void showJoinedGroups(List<GroupEntity> groupEntities) {
        // Any answer, even an empty one, means the request went through, so the no-network panel
        // is hidden.
        noNetworkLayout.setVisibility(View.GONE);
        if (groupEntities != null && groupEntities.size() > 0) {
            for (GroupEntity groupEntity : groupEntities) {
                groupEntity.setItemType(1);
            }
            // With 5 groups the adapter receives 6 entries: five of type 1 and one blank entry of
            // type 2 with no group id.
            GroupEntity groupEntity = new GroupEntity();
            groupEntity.setItemType(2);
            groupEntities.add(groupEntity);
            multiAdapter.setData(groupEntities);
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            // A null or empty result goes to the adapter unchanged, and the recommend header is
            // hidden.
            multiAdapter.setData(groupEntities);
            recommendLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(GroupContract.GroupPresenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not kept here; the presenter field is set only when setPresenter or
        // bindPresenter is called.
        new ChatGroupPresenter(this);
        // Registered here and unregistered in onDestroy, so bus events reach the fragment for its
        // whole lifetime, including while it is paused.
        EventBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        // onPause has already called onStop by the time the fragment is destroyed, so the
        // presenter receives onStop twice here.
        presenter.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.main_chat));
        // Paired with onStart in onResume, so the presenter is stopped whenever the page leaves
        // the foreground.
        presenter.onStop();
    }

    @Override
    public void onRefresh() {
        // The spinner keeps turning until the presenter calls stopRefresh.
        if (UserSession.isLogin()) {
            presenter.loadGroups();
        }
        presenter.loadRankGroups();
        // Pull-to-refresh passes 1 as the first argument where the first load passes 2.
        presenter.loadJoinedGroups(1, "0");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getString(R.string.main_chat));
        presenter.onStart();
    }

    @Override
    public void showRankGroups(List<RankEntity> rankEntities) {
        // Sorts the list it receives in place before handing it to the adapter, so that list must
        // be non-null and modifiable.
        Collections.sort(rankEntities, new Comparator<RankEntity>() {
            @Override
            public int compare(RankEntity o1, RankEntity o2) {
                // Sorts ascending by the numeric value of getType. Every type must parse as an
                // int, or Integer.valueOf throws NumberFormatException.
                return Integer.valueOf(o1.getType()).compareTo(Integer.valueOf(o2.getType()));
            }
        });
        rankAdapter.setData(rankEntities);
    }

    /**
     * 是否登录
     */
    @Subscribe
    public void isLogin(LoginEvent loginEvent) {
        // Shows the focus grid at once, before loadGroups answers; an empty answer switches back
        // to the logged-out layout.
        setFocusVisible(true);
        presenter.loadJoinedGroups(1, "0");
        presenter.loadGroups();
    }

    /**
     * 是否退出
     */
    @Subscribe
    public void isLogout(LogoutEvent logoutEvent) {
        // Hides the focus grid but leaves its old data in focusAdapter; only the main list is
        // requested again.
        setFocusVisible(false);
        presenter.loadJoinedGroups(1, "0");
    }

    /**
     * 更新关注
     */
    @Subscribe
    public void updateFocusStatus(FollowEvent event) {
        // Sends the same two requests as onGroupJoined, so a follow made on another screen updates
        // both the focus grid and the main list.
        presenter.loadGroups();
        presenter.loadJoinedGroups(2, "0");
    }

    /**
     * 更多弹窗
     */
    private PublishPopupWindow moreMenuDialog;
}
