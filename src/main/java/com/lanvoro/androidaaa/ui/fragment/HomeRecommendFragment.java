/*
 * Shows a feed of circle posts in a RecyclerView and uses the int "type" argument (0, 1 or 2) to
 * pick which presenter calls load it. onCreate builds a CirclePresenter with this fragment as its
 * view, and the presenter field is set only through setPresenter. The presenter reports back
 * through the View2 callbacks: showCircles replaces, prepends or appends rows, the update methods
 * patch one row at a position, and stopRefresh ends a load. Handlers marked with Otto's @Subscribe
 * keep rows in step with changes made on other screens, matching rows by mod id and topic id. Two
 * fields hold state shared across these calls: loadedCount is the index of the refresh hint row,
 * and loading stops autoRefresh from starting a second load.
 */
package com.lanvoro.androidaaa.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseFragment;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.share.ShareHelper;
import com.lanvoro.androidaaa.support.ClickThrottle;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.StringUtil;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.CommentEntity;
import com.lanvoro.androidaaa.tool.audio.AudioPlayer;
import com.lanvoro.androidaaa.tool.event.CommentCountEvent;
import com.lanvoro.androidaaa.tool.event.CommentLikeEvent;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.FavoriteEvent;
import com.lanvoro.androidaaa.tool.event.LikeStatusEvent;
import com.lanvoro.androidaaa.tool.event.LoginEvent;
import com.lanvoro.androidaaa.tool.event.LogoutEvent;
import com.lanvoro.androidaaa.tool.event.RemoveCircleEvent;
import com.lanvoro.androidaaa.tool.event.ShareCountEvent;
import com.lanvoro.androidaaa.tool.event.TreadEvent;
import com.lanvoro.androidaaa.ui.activity.ChatMessageActivity;
import com.lanvoro.androidaaa.ui.activity.DetailAvtivity;
import com.lanvoro.androidaaa.ui.activity.LoginActivity;
import com.lanvoro.androidaaa.ui.adapter.CircleAdapter;
import com.lanvoro.androidaaa.ui.dialog.ItemOperateDialogFragment;
import com.lanvoro.androidaaa.ui.contract.CircleListContract2;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.presenter.CirclePresenter;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * The fragment is its own listener for swipe refresh, row clicks, child view clicks, load more and
 * the view contract, so all those callbacks arrive at the methods below.
 */
public class HomeRecommendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewSwitcher.ViewFactory, BaseRecycleAdapter.OnItemClickListener, BaseRecycleAdapter.OnItemChildClickListener, BaseRecycleAdapter.OnLoadMoreListener, CircleListContract2.View2 {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView updateCountView;

    private View emptyView;
    private View networkErrorView;
    private Button retryButton;

    /**
     * Holds the rows the other methods index by position; refresh hint rows have item type 5.
     */
    private CircleAdapter adapter;

    private CircleListContract2.Presenter presenter;

    /**
     * Read from the arguments in onCreate. Only 0, 1 and 2 select a loader, so any other value
     * makes each load method do nothing.
     */
    private int type;

    /**
     * Index in the adapter data of the refresh hint row, or -1 when there is none. For example,
     * after a prepend of 3 new rows the hint sits at index 3.
     */
    private int loadedCount = -1;

    /**
     * Set only by autoRefresh and cleared by showCircles or stopRefresh, so a second autoRefresh
     * is ignored until the first load reports back.
     */
    private boolean loading = false;

    /**
     * Starts already unsubscribed, so the first unsubscribe in showCircleCount has nothing to
     * cancel.
     */
    private Subscription countSubscription = Subscriptions.unsubscribed();

    /**
     * The type is stored in the arguments bundle, which the framework keeps when it recreates the
     * fragment, and onCreate reads it back from there.
     */
    public static HomeRecommendFragment newInstance(int type) {
        HomeRecommendFragment fragment = new HomeRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A row with item type 5 and no ids; onItemClick treats a tap on it as a refresh request, and
     * the id checks in the event handlers never match it.
     */
    private CircleListEntity createPlaceholderEntity() {
        CircleListEntity placeholderEntity = new CircleListEntity();
        placeholderEntity.setItemType(5);
        return placeholderEntity;
    }

    /**
     * Passes true to the loader for this type; the retry button does the same, while the login and
     * logout handlers pass false.
     */
    @Override
    protected void loadData() {
        if (type == 0) {
            presenter.loadCircleList(true);
        } else if (type == 1) {
            presenter.loadHotList(true);
        } else if (type == 2) {
            presenter.loadMyList(true);
        }
    }

    /**
     * Walks the comments of the row at pos and changes every comment whose id matches, with no
     * break, flipping its like flag and moving its count by one.
     */
    @Override
    public void updateCommentLike(int pos, String commentId, String isLike) {
        CircleListEntity entity = adapter.getData().get(pos);
        if (entity.getComments() != null && entity.getComments().size() > 0) {
            for (CommentEntity commentEntity : entity.getComments()) {
                if (commentId.equals(commentEntity.getId())) {
                    commentEntity.setComment_is_like(isLike);
                    // Integer.parseInt throws NumberFormatException if the stored count is null or
                    // not a number. For example, count "3" with isLike "1" becomes "4"; with "0"
                    // it becomes "2".
                    int count = Integer.parseInt(commentEntity.getComment_like_count());
                    if ("0".equals(isLike)) {
                        count--;
                    } else {
                        count++;
                    }
                    commentEntity.setComment_like_count(String.valueOf(count));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The empty and network views are inflated against the RecyclerView's parent only to get
     * layout params; attachToRoot is false, and they are later handed to the adapter as its empty
     * view.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sf_swipe);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_recycler_view);
        updateCountView = (TextView) view.findViewById(R.id.tv_message);

        // getActivity() must be non-null here, so this runs only while the fragment is attached.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup) recyclerView.getParent(), false);

        networkErrorView = getActivity().getLayoutInflater().inflate(R.layout.view_network, (ViewGroup) recyclerView.getParent(), false);
        retryButton = (Button) networkErrorView.findViewById(R.id.btn_refresh);
    }

    @Override
    public void onItemClick(View view, int pos) {
        // Taps that arrive while the adapter has no rows are ignored.
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            final CircleListEntity entity = adapter.getData().get(pos);
            //点击刷新提示项：回到顶部并刷新
            if (entity.getItemType() == 5) {
                recyclerView.scrollToPosition(0);
                // setRefreshing(true) does not call onRefresh, so the loader for this type is
                // called directly after showing the spinner. Unlike autoRefresh, this path does
                // not set loading.
                swipeRefreshLayout.setRefreshing(true);
                if (type == 0) {
                    presenter.loadHomeList();
                } else if (type == 1) {
                    presenter.loadRecommend();
                } else if (type == 2) {
                    presenter.loadFollowing();
                }
            } else {
                // The detail screen gets the row's topic id under "tag_id" and its mod id under
                // "mod_id".
                Bundle bundle = new Bundle();
                bundle.putString("tag_id", entity.getTopic_id());
                bundle.putString("mod_id", entity.getMod_id());
                ActivityLauncher.startActivityWithBundle(getActivity(), DetailAvtivity.class, bundle);
            }
        }
    }

    /**
     * The share picture is worked out before the switch: a row with mod id "7" uses its video
     * picture, and any other row uses what StringUtil.getFirstCsvItem returns for topic_url.
     */
    @Override
    public void onItemChildClick(BaseRecycleAdapter adapter, View view, final int pos) {
        final CircleListEntity entity = (CircleListEntity) adapter.getData().get(pos);
        String picForShare;
        if ("7".equals(entity.getMod_id())) {
            picForShare = entity.getVideo_pic();
        } else {
            picForShare = StringUtil.getFirstCsvItem(entity.getTopic_url());
        }
        switch (view.getId()) {
            case R.id.ll_comment_up:
                // Only the first comment of the row is acted on; a row without comments ignores
                // the tap.
                if (entity.getComments() != null && entity.getComments().size() > 0) {
                    CommentEntity commentEntity = entity.getComments().get(0);
                    if (UserSession.isLogin()) {
                        // The like request goes out only when ClickThrottle allows the click and
                        // the comment is not yet liked ("0"), so this path can like a comment but
                        // never unlike it.
                        if (ClickThrottle.isClickAllowed() && "0".equals(commentEntity.getComment_is_like())) {
                            presenter.toggleLike(pos, commentEntity.getId(), commentEntity.getComment_is_like());
                        }
                    } else {
                        ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                    }
                }
                break;
            case R.id.ll_down:
                if (UserSession.isLogin()) {
                    // Down and up exclude each other: a down request is sent only if the row is
                    // not liked, and an up request only if it is not treaded. An empty share
                    // picture is passed as null.
                    if ("0".equals(entity.getIs_likes())) {
                        presenter.requestTread(entity.getMod_id(), entity.getTopic_id(), entity.getIs_tread(), entity.getUid(), TextUtils.isEmpty(picForShare) ? null : picForShare, pos);
                    } else {
                        ToastUtil.showToastWithText(getActivity(), "内容已被点赞");
                    }
                } else {
                    ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.ll_up:
                if (UserSession.isLogin()) {
                    if ("0".equals(entity.getIs_tread())) {
                        presenter.requestLike(entity.getMod_id(), entity.getTopic_id(), entity.getIs_likes(), entity.getUid(), TextUtils.isEmpty(picForShare) ? null : picForShare, pos);
                    } else {
                        ToastUtil.showToastWithText(getActivity(), "内容已被点踩");
                    }
                } else {
                    ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.iv_more:
                // The dialog gets the row's collection flag and author uid; the listener set next
                // handles whichever action the user picks.
                ItemOperateDialogFragment dialogFragment = ItemOperateDialogFragment.newInstance(entity.getIs_collection(), entity.getUid());
                dialogFragment.show(getActivity().getSupportFragmentManager(), null);
                // A final copy of the picture so the anonymous listener below can capture it.
                final String finalPicForShare = picForShare;
                dialogFragment.setOnOperateListener(new ItemOperateDialogFragment.OnOperateListener() {
                    @Override
                    public void onCopy() {
                        // Copies the row's topic content as plain text and confirms with a toast.
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(entity.getTopic_content());
                        ToastUtil.showToastWithText(getActivity(), getString(R.string.copy_success));
                    }

                    @Override
                    public void onShare() {
                        ShareHelper shareHelper = new ShareHelper();
                        // The topic content is passed in both of the two text slots of share, with
                        // the picture chosen above.
                        shareHelper.share(entity.getMod_id(), entity.getTopic_id(), entity.getTopic_content(), entity.getTopic_content(), finalPicForShare);
                    }

                    @Override
                    public void onDelete() {
                        if (UserSession.isLogin()) {
                            // pos is the position captured when the dialog was opened, and it is
                            // passed straight to the presenter.
                            presenter.requestDelete(entity.getMod_id(), entity.getTopic_id(), pos);
                        } else {
                            ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                        }
                    }

                    @Override
                    public void onFavorite() {
                        if (UserSession.isLogin()) {
                            presenter.requestFavorite(entity.getMod_id(), entity.getTopic_id(), entity.getIs_collection(), pos);
                        } else {
                            ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                        }
                    }

                    @Override
                    public void onAuthor() {
                        if (UserSession.isLogin()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", entity.getUid());
                            // The chat screen gets the author's uid, the signed-in user's uid and
                            // the author's nickname.
                            bundle.putString("from_uid", UserSession.getUid());
                            bundle.putString("nick_name", entity.getNick_name());
                            ActivityLauncher.startActivityWithBundle(getActivity(), ChatMessageActivity.class, bundle);
                        } else {
                            ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                        }
                    }
                });
                break;
            //播放
            case R.id.ll_video_info:
                // The play count request is sent before the player starts, whether or not playback
                // then works.
                presenter.requestPlayCount(entity.getMod_id(), entity.getTopic_id());
                ActivityLauncher.playVideo(getActivity(), getActivity().getSupportFragmentManager(), entity);
                break;
            default:
                break;
        }
    }

    public void bindPresenter(CircleListContract2.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Sets the like flag and moves likes_count by one in the matching direction. For example, "10"
     * becomes "11" for isLikes "1" and "9" for "0". A count that is not a number makes parseInt
     * throw.
     */
    @Override
    public void updateLikeStatus(String isLikes, int pos) {
        CircleListEntity entity = adapter.getData().get(pos);
        int likeCount = Integer.parseInt(entity.getLikes_count());
        entity.setIs_likes(isLikes);
        if ("0".equals(isLikes)) {
            likeCount--;
        } else {
            likeCount++;
        }
        entity.setLikes_count(likeCount + "");
        adapter.notifyDataSetChanged();
    }

    /**
     * Mode 2 replaces all rows, mode 1 puts new rows at the top followed by a fresh refresh hint,
     * and mode 0 appends a page at the bottom. Any other mode changes nothing but clears loading.
     */
    @Override
    public void showCircles(List<CircleListEntity> list, int mode) {
        // Clears the flag set in autoRefresh. stopRefresh clears it too, when a load ends with
        // no data.
        loading = false;
        if (mode == 2) {
            // The new rows hold no refresh hint.
            loadedCount = -1;
            if (list == null || list.size() == 0) {
                //空视图
                adapter.setEmptyView(emptyView);
            }
            adapter.setData(list);
        } else if (mode == 1) {
            // Example for mode 1: the old hint is at 4 and 3 new rows arrive. Index 4 is removed
            // first, loadedCount becomes 3, the hint is appended to the list, and the 4 rows go in
            // at the top, so the hint ends up at index 3. The list passed in is changed by the
            // append.
            if (list.size() > 0) {
                //移除上次的刷新提示项，并在新数据之后追加一个
                if (loadedCount != -1) {
                    adapter.remove(loadedCount);
                }
                loadedCount = list.size();
                list.add(createPlaceholderEntity());
            }
            adapter.addData(list, 0);
        } else if (mode == 0) {
            // The boolean is true only when the page had rows. Appended rows go below the hint, so
            // loadedCount does not change.
            adapter.addData(list, list != null && list.size() > 0);
        }
    }

    /**
     * Shows the banner and then hides it after one second. Any pending hide is cancelled first, so
     * counts that arrive 0.5 s apart leave the banner up until 1 s after the last one.
     */
    @Override
    public void showCircleCount(int count) {
        updateCountView.setText(String.format(getString(R.string.update_count), count));
        updateCountView.setVisibility(View.VISIBLE);
        countSubscription.unsubscribe();
        // The timer runs on a new thread, but its result is observed on the main thread because
        // the callback changes views.
        countSubscription = Observable.timer(1000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                updateCountView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out_anim));
                updateCountView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Like updateLikeStatus but for the tread flag and tread_num: "2" becomes "3" for isTread "1"
     * and "1" for "0".
     */
    @Override
    public void updateTreadStatus(String isTread, int pos) {
        CircleListEntity entity = adapter.getData().get(pos);
        int treadNum = Integer.parseInt(entity.getTread_num());
        entity.setIs_tread(isTread);
        if ("0".equals(isTread)) {
            treadNum--;
        } else {
            treadNum++;
        }
        entity.setTread_num(treadNum + "");
        adapter.notifyDataSetChanged();
    }

    /**
     * Used by the presenter and by removeCircle, so the hint index stays in step with every
     * removal. For example, with the hint at 5, removing row 2 moves the hint to 4.
     */
    @Override
    public void removeItem(int pos) {
        adapter.remove(pos);
        // A row above the refresh hint moves the hint up by one.
        if (pos < loadedCount) {
            loadedCount--;
        }
    }

    /**
     * The toast text depends only on whether isCollection is "1". The row's flag is then stored
     * and the list redrawn.
     */
    @Override
    public void updateCollectStatus(String isCollection, int pos) {
        ToastUtil.showCustomToast(getActivity(), "1".equals(isCollection) ? "收藏成功" : "收藏取消");
        CircleListEntity entity = adapter.getData().get(pos);
        entity.setIs_collection(isCollection);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_recommend;
    }

    /**
     * Forwards to the base fragment's dismissLoading.
     */
    @Override
    public void dissemLoadingDialog() {
        super.dismissLoading();
    }

    /**
     * The layout manager is set before the adapter, and all listeners are attached before any data
     * arrives through showCircles.
     */
    @Override
    protected void initDataRequest() {
        super.initDataRequest();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no data. Rows arrive through showCircles.
        adapter = new CircleAdapter(null);
        adapter.setDisplayOptions(true, true, true, false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this);
        adapter.setPreloadCount(6, true);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Applies the same rule as the ll_comment_up case in onItemChildClick: the request is sent
        // only for a comment not yet liked, and a signed-out user is sent to login.
        adapter.setOnCommentUpListener(new CircleAdapter.OnCommentUpListener() {
            @Override
            public void onCommentUp(CommentEntity commentEntity, int pos) {
                if (UserSession.isLogin()) {
                    if (ClickThrottle.isClickAllowed() && "0".equals(commentEntity.getComment_is_like())) {
                        presenter.toggleLike(pos, commentEntity.getId(), commentEntity.getComment_is_like());
                    }
                } else {
                    ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                }
            }
        });
        // Retries with the same calls as loadData.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    presenter.loadCircleList(true);
                } else if (type == 1) {
                    presenter.loadHotList(true);
                } else if (type == 2) {
                    presenter.loadMyList(true);
                }
            }
        });
    }

    @Override
    public void stopRefresh() {
        // A load has ended, with or without data: this stops the refresh spinner and lets auto
        // refresh run again. It loads nothing.
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * After login or logout the list reloads for the current type with false, so per-user flags
     * such as like and collection are fetched again.
     */
    @Subscribe
    public void isLogin(LoginEvent event) {
        if (type == 0) {
            presenter.loadCircleList(false);
        } else if (type == 1) {
            presenter.loadHotList(false);
        } else if (type == 2) {
            presenter.loadMyList(false);
        }
    }

    @Subscribe
    public void isLogout(LogoutEvent event) {
        if (type == 0) {
            presenter.loadCircleList(false);
        } else if (type == 1) {
            presenter.loadHotList(false);
        } else if (type == 2) {
            presenter.loadMyList(false);
        }
    }


    /**
     * The network error view replaces the empty view only when there are no rows; rows already
     * shown stay on screen.
     */
    @Override
    public void showNetworkError() {
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            adapter.setEmptyView(networkErrorView);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Public entry for refreshing from outside. It scrolls to the top, shows the spinner and calls
     * the loader for this type. It does nothing while loading is true.
     */
    public void autoRefresh() {
        if (!loading) {
            loading = true;
            recyclerView.scrollToPosition(0);
            swipeRefreshLayout.setRefreshing(true);
            if (type == 0) {
                presenter.loadHomeList();
            } else if (type == 1) {
                presenter.loadRecommend();
            } else if (type == 2) {
                presenter.loadFollowing();
            }
        }

    }

    /**
     * Uses the topic id of row 0 as the argument to loadPosts, with type 0, 1 or 2 mapped to 1, 2
     * or 3. get(0) throws if the adapter has no rows.
     */
    @Override
    public void onLoadMore() {

        CircleListEntity entity = adapter.getData().get(0);
        if (type == 0) {
            presenter.loadPosts(1, entity.getTopic_id());
        } else if (type == 1) {
            presenter.loadPosts(2, entity.getTopic_id());
        } else if (type == 2) {
            presenter.loadPosts(3, entity.getTopic_id());
        }

    }

    /**
     * Copies the like flag and count from the event instead of counting. Every matching row is
     * updated, and the list is redrawn once for each match.
     */
    @Subscribe
    public void likeStatus(LikeStatusEvent event) {
        List<CircleListEntity> entities = adapter.getData();
        for (CircleListEntity entity : entities) {
            if (event.modId.equals(entity.getMod_id()) && event.topicId.equals(entity.getTopic_id())) {
                entity.setIs_likes(event.isLikes);
                entity.setLikes_count(event.likesCount);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The ViewSwitcher factory: each call builds a new single-line TextView that cuts long text at
     * the end. setTextSize uses sp, and the left padding of 20 is in pixels.
     */
    @Override
    public View makeView() {
        TextView t = new TextView(getActivity());
        t.setSingleLine();
        t.setTextSize(15);
        t.setTextColor(Color.parseColor("#403E47"));
        t.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        t.setPadding(20, 0, 0, 0);
        t.setLayoutParams(lp);
        return t;
    }


    /**
     * Has no body, so clicks routed here do nothing.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * The presenter is created before the fragment registers on the bus, and type is read from the
     * arguments last; newInstance must have set those arguments, or getArguments() is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new CirclePresenter(this, RepositoryFactory.getCircleRepository(), RepositoryFactory.getCommentApi());
        EventBus.getInstance().register(this);
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Writes nothing to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Unregisters from the bus and cancels any pending banner hide, so neither bus events nor the
     * timer reach this fragment's views after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        countSubscription.unsubscribe();
    }

    /**
     * Ends the analytics page started in onResume, stops the shared audio player and tells the
     * presenter to stop.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.main_home));
        AudioPlayer.getInstance().stop();
        presenter.onStop();
    }

    /**
     * Called by the swipe gesture, which already shows the spinner. It uses the same loaders as
     * autoRefresh but does not touch loading.
     */
    @Override
    public void onRefresh() {
        if (type == 0) {
            presenter.loadHomeList();
        } else if (type == 1) {
            presenter.loadRecommend();
        } else if (type == 2) {
            presenter.loadFollowing();
        }
    }

    @Override
    public void onResume() {
        // Starts the analytics page under the same name that onPause ends, then starts the
        // presenter.
        super.onResume();
        MobclickAgent.onPageStart(getString(R.string.main_home));
        presenter.onStart();
    }

    /**
     * Removes every row with the event's topic id and mod id through removeItem, so loadedCount
     * follows each removal.
     */
    @Subscribe
    public void removeCircle(RemoveCircleEvent removeCircleEvent) {
        List<CircleListEntity> circleListEntities = adapter.getData();
        for (int i = 0; i < circleListEntities.size(); i++) {
            CircleListEntity entity = circleListEntities.get(i);
            // The row matches only if both topic id and mod id match. The refresh hint row has
            // neither. The row that moves up into i is checked next.
            if (removeCircleEvent.topicId.equals(entity.getTopic_id()) && removeCircleEvent.modId.equals(entity.getMod_id())) {
                // The post-decrement passes the current index to removeItem and then steps i back
                // by one.
                removeItem(i--);
            }
        }
    }

    /**
     * The only place that sets the presenter field used by every other method.
     */
    @Override
    public void setPresenter(CircleListContract2.Presenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showLoadingDialog() {
        super.showLoading();
    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }

    /**
     * Copies the tread flag and count from the event to every row that matches, redrawing once per
     * match.
     */
    @Subscribe
    public void treadStatus(TreadEvent event) {
        List<CircleListEntity> entities = adapter.getData();
        for (CircleListEntity entity : entities) {
            if (event.modId.equals(entity.getMod_id()) && event.topicId.equals(entity.getTopic_id())) {
                entity.setIs_tread(event.isTread);
                entity.setTread_num(event.treadNum);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds one to comment_count on each matching row for each event. For example, "7" becomes "8".
     */
    @Subscribe
    public void updateCommentCount(final CommentCountEvent event) {
        List<CircleListEntity> entities = adapter.getData();
        for (CircleListEntity entity : entities) {
            if (event.modId.equals(entity.getMod_id()) && event.topicId.equals(entity.getTopic_id())) {
                String commentCountStr = entity.getComment_count();
                int commentCount = Integer.parseInt(commentCountStr);
                entity.setComment_count(String.valueOf(commentCount + 1));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The chain runs synchronously on the posting thread because no scheduler is set. It keeps
     * rows that have comments and match the event's mod id and topic id, then sends on each
     * comment whose id equals the event's comment id.
     */
    @Subscribe
    public void updateCommentLikeStatus(final CommentLikeEvent event) {
        Observable.from(adapter.getData()).filter(new Func1<CircleListEntity, Boolean>() {
            @Override
            public Boolean call(CircleListEntity circleListEntity) {
                return circleListEntity.getComments() != null && circleListEntity.getComments().size() > 0;
            }
        }).filter(new Func1<CircleListEntity, Boolean>() {
            @Override
            public Boolean call(CircleListEntity circleListEntity) {
                return event.modId.equals(circleListEntity.getMod_id()) && event.topicId.equals(circleListEntity.getTopic_id());
            }
        }).flatMap(new Func1<CircleListEntity, Observable<CommentEntity>>() {
            @Override
            public Observable<CommentEntity> call(CircleListEntity circleListEntity) {
                return Observable.from(circleListEntity.getComments()).filter(new Func1<CommentEntity, Boolean>() {
                    @Override
                    public Boolean call(CommentEntity commentEntity) {
                        return commentEntity.getId().equals(event.commentId);
                    }
                });
            }
        }).subscribe(new rx.Subscriber<CommentEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(CommentEntity commentEntity) {
                // Copies the like flag and count from the event rather than stepping them by one.
                commentEntity.setComment_is_like(event.isLike);
                commentEntity.setComment_like_count(event.likeCount);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets the collection flag from the event on each row with the same topic id and mod id,
     * synchronously on the posting thread.
     */
    @Subscribe
    public void updateFavoriteStatus(final FavoriteEvent event) {
        Observable.from(adapter.getData()).filter(new Func1<CircleListEntity, Boolean>() {
            @Override
            public Boolean call(CircleListEntity entity) {
                return event.topicId.equals(entity.getTopic_id()) && event.modId.equals(entity.getMod_id());
            }
        }).subscribe(new rx.Subscriber<CircleListEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(CircleListEntity circleListEntity) {
                circleListEntity.setIs_collection(event.isCollection);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Adds one to share_count on each matching row for each event; a count that is not a number
     * makes parseInt throw.
     */
    @Subscribe
    public void updateSharedCount(ShareCountEvent event) {
        List<CircleListEntity> entities = adapter.getData();
        for (CircleListEntity entity : entities) {
            if (event.modId.equals(entity.getMod_id()) && event.topicId.equals(entity.getTopic_id())) {
                String shareCountStr = entity.getShare_count();
                int shareCount = Integer.parseInt(shareCountStr);
                entity.setShare_count(String.valueOf(shareCount + 1));
                adapter.notifyDataSetChanged();
            }
        }
    }
}
