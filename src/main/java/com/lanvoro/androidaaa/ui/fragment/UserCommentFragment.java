/*
 * Shows the comments one user has written, in a list under a header placeholder of the height
 * passed in. It reports the list's scroll offset to an IntCallback with the same estimate
 * UserCircleFragment uses. BaseListFragment supplies the list plumbing: this class creates the
 * adapter and header before handing over to its initDataRequest, and fills the inherited presenter
 * through setPresenter. Results of loadComments arrive in showComments, which toggles an empty
 * view inside the header, and tapping a comment opens the detail screen for its topic id and mod
 * id.
 */
package com.lanvoro.androidaaa.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseListFragment;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.entity.UserCommentEntity;
import com.lanvoro.androidaaa.ui.activity.DetailAvtivity;
import com.lanvoro.androidaaa.ui.adapter.UserCommentAdapter;
import com.lanvoro.androidaaa.ui.contract.UserCommentContract;
import com.lanvoro.androidaaa.ui.listener.IntCallback;
import com.lanvoro.androidaaa.ui.presenter.UserCommentPresenter;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.ToastUtil;

import java.util.List;

public class UserCommentFragment extends BaseListFragment<UserCommentAdapter, UserCommentContract.UserCommentPresenter> implements UserCommentContract.UserCommentView {


    /**
     * uid is stored with putSerializable but read back in onCreate with getString, which works
     * because the stored value is a String. onCreate reads these arguments unconditionally, so the
     * fragment must be built here.
     */
    public static UserCommentFragment newInstance(int heardHeight, String uid) {
        UserCommentFragment fragment = new UserCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("height", heardHeight);
        bundle.putSerializable("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The header counts as height pixels, and each row above the first visible one counts as tall
     * as that visible row. For example, height 500, first visible position 2, row height 300 and
     * top -50 give 500 + 300 + 50 = 850.
     */
    public int getScrollOffset(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int scrollOffset;
        int findLastCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(findLastCompletelyVisibleItemPosition);
        int itemHeight = firstView.getHeight();
        if (findLastCompletelyVisibleItemPosition == 0) {
            scrollOffset = -firstView.getTop();
        } else {
            scrollOffset = height + (findLastCompletelyVisibleItemPosition -1) * itemHeight - firstView.getTop();
        }
        return scrollOffset;
    }


    private View headerPlaceholder;
    private View headView;
    private LinearLayout emptyLayout;

    private int height;

    /**
     * Initial request passes 2 as the second argument; onLoadMore passes 0.
     */
    @Override
    protected void loadData() {
        presenter.loadComments(uid, 2);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        headerPlaceholder = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_placeholder, null);
        headView = headerPlaceholder.findViewById(R.id.view_head);
        emptyLayout = (LinearLayout) headerPlaceholder.findViewById(R.id.ll_empty);
        // The spacer's height is the header term that getScrollOffset adds.
        headView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens DetailAvtivity with the comment's topic id under "tag_id" and its mod id; taps are
        // ignored while the list is empty.
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            UserCommentEntity userCommentEntity = adapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("tag_id", userCommentEntity.getTopic_id());
            bundle.putString("mod_id", userCommentEntity.getMod_id());
            ActivityLauncher.startActivityWithBundle(getActivity(), DetailAvtivity.class, bundle);
        }
    }

    @Override
    public void onItemChildClick(BaseRecycleAdapter adapter, View view, int position) {


    }

    private IntCallback scrollListener;

    public void setScrollListener(IntCallback scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Fills the inherited presenter field; setPresenter forwards here.
     */
    public void bindPresenter(UserCommentContract.UserCommentPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * A refresh replaces the data and the load-more state, otherwise the page is appended; the
     * empty view and white background appear only when the whole list is null or empty.
     */
    @Override
    public void showComments(List<UserCommentEntity> userCommentEntities, boolean refresh, boolean hasMore) {
        if (refresh) {
            adapter.setNewData(userCommentEntities, hasMore);
        } else {
            adapter.addData(userCommentEntities);
            adapter.setHasMore(hasMore);
        }
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.color_line));
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void dissemLoadingDialog() {
        super.dismissLoading();
    }


    /**
     * The adapter and header are created before super.initDataRequest() runs, so anything the base
     * does with adapter sees this instance. headerPlaceholder must already exist from initView,
     * and the scroll listener is attached last.
     */
    @Override
    protected void initDataRequest() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UserCommentAdapter(R.layout.item_user_comment, null);
        adapter.addHeaderView(headerPlaceholder);
        super.initDataRequest();
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrollListener != null) {
                    scrollListener.onPosition(getScrollOffset(recyclerView));
                }
            }


        });
    }

    /**
     * Scrolls back to the header row; does nothing while recyclerView is null.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onLoadMore() {
        presenter.loadComments(uid, 0);
    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }

    @Override
    public void setPresenter(UserCommentContract.UserCommentPresenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public void showErrorView() {
        ToastUtil.showToastWithText(getActivity(), getResources().getString(R.string.network_unavailable));
    }

    @Override
    public void showLoadingDialog() {
        super.showLoading();
    }

    @Override
    public void onClick(View v) {

    }

    private String uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        height = getArguments().getInt("height");
        uid = getArguments().getString("uid");
        // The constructed presenter is not assigned by this line; the presenter field is filled
        // when setPresenter is called.
        new UserCommentPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Pull-to-refresh only hides the spinner; no reload is requested.
     */
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(false);
    }
}
