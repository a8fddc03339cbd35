/*
 * Shows the circle posts one user has published in a RecyclerView under a header placeholder whose
 * height comes from the arguments, and reports the list's scroll offset to an IntCallback.
 * Loading, liking, treading, favoriting, deleting and play counts go through a
 * CircleFollowPresenter received via setPresenter. Results come back through the CircleFollowView
 * methods, which edit the adapter's entities in place and refresh the list. EventBus events
 * matched by mod id and topic id change the same entities; the fragment registers in onCreate and
 * unregisters in onDestroy. initView must run before initDataRequest, which adds the header
 * placeholder that initView inflates.
 */
package com.lanvoro.androidaaa.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.share.ShareHelper;
import com.lanvoro.androidaaa.support.ClickThrottle;
import com.lanvoro.androidaaa.tool.audio.AudioPlayer;
import com.lanvoro.androidaaa.tool.event.CommentCountEvent;
import com.lanvoro.androidaaa.tool.event.CommentLikeEvent;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.LikeStatusEvent;
import com.lanvoro.androidaaa.tool.event.RemoveCircleEvent;
import com.lanvoro.androidaaa.tool.event.ShareCountEvent;
import com.lanvoro.androidaaa.tool.event.TreadEvent;
import com.lanvoro.androidaaa.ui.listener.IntCallback;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.StringUtil;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.base.BaseFragment;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.CommentEntity;
import com.lanvoro.androidaaa.ui.activity.ChatMessageActivity;
import com.lanvoro.androidaaa.ui.activity.DetailAvtivity;
import com.lanvoro.androidaaa.ui.activity.LoginActivity;
import com.lanvoro.androidaaa.ui.adapter.CircleAdapter;
import com.lanvoro.androidaaa.ui.contract.CircleFollowContract;
import com.lanvoro.androidaaa.ui.dialog.ItemOperateDialogFragment;
import com.lanvoro.androidaaa.ui.presenter.CircleListPresenter;
import com.squareup.otto.Subscribe;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Description:用户发布的圈子
 */

public class UserCircleFragment extends BaseFragment implements BaseRecycleAdapter.OnItemClickListener, BaseRecycleAdapter.OnItemChildClickListener, BaseRecycleAdapter.OnLoadMoreListener, CircleFollowContract.CircleFollowView {

    private RecyclerView recyclerView;

    /**
     * Header height in pixels, read from the "height" argument in onCreate; it sizes the head view
     * in initView and is the header term in getScrollOffset.
     */
    private int height;

    /**
     * Receives the computed scroll offset on each onScrolled call; while it is null,
     * getScrollOffset is not called at all.
     */
    private IntCallback scrollListener;

    /**
     * onCreate reads these arguments without a null check, so the fragment must be built through
     * this factory, or getArguments() is null there and onCreate throws.
     */
    public static UserCircleFragment newInstance(int heardHeight,  String uid) {
        UserCircleFragment fragment = new UserCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("height", heardHeight);
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Created with no data in initDataRequest; every view callback and event handler indexes into
     * its getData() list, so they all assume initDataRequest has already run.
     */
    private CircleAdapter adapter;


    /**
     * Estimates how far the list has scrolled from the first visible adapter position, which is
     * stored in the variable named findLastCompletelyVisibleItemPosition. Position 0 is the header
     * placeholder, so while it is visible the offset is just how far its top has moved up. Past
     * it, the offset is the header height plus one row height per row above the first visible one,
     * with the first visible row's height taken for every row. It needs a LinearLayoutManager and
     * a laid-out first visible child, because firstView is dereferenced.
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
            // Example: height 600, first visible position 3, itemHeight 400 and top -100 give 600
            // + 2 * 400 + 100 = 1500.
            scrollOffset = height + (findLastCompletelyVisibleItemPosition -1) * itemHeight - firstView.getTop();
        }
        return scrollOffset;
    }

    @Override
    protected void loadData() {
        // First-page request for this user; it passes 2 as the second argument, where onLoadMore
        // passes 0.
        presenter.loadCircles(uid, 2);
    }

    @Override
    public void removeItem(int position) {
        adapter.remove(position);
    }

    /**
     * Finds the comment with commentId under the circle at index, stores isLike and moves its like
     * count by one: down for "0", up for any other value. For example, a count of "5" with isLike
     * "1" becomes "6". A circle with no comments is left unchanged, and a non-numeric count makes
     * Integer.parseInt throw NumberFormatException.
     */
    @Override
    public void updateCommentLike(int index, String commentId, String isLike) {
        CircleListEntity circleListEntity = adapter.getData().get(index);
        if (circleListEntity.getComments() != null && circleListEntity.getComments().size() > 0) {
            for (CommentEntity commentEntity : circleListEntity.getComments()) {
                if (commentId.equals(commentEntity.getId())) {
                    commentEntity.setComment_is_like(isLike);
                    int up = Integer.parseInt(commentEntity.getComment_like_count());
                    if ("0".equals(isLike)) {
                        up --;
                    } else {
                        up ++;
                    }
                    commentEntity.setComment_like_count(String.valueOf(up));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Header row inflated in initView and added as the adapter's header, so it takes adapter
     * position 0 ahead of the posts.
     */
    private View headerPlaceholder;
    private View headView;
    /**
     * Lives inside the header placeholder beneath the spacer; showCircles makes it visible only
     * when the adapter holds no posts.
     */
    private LinearLayout emptyLayout;

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_recycler_view);
        headerPlaceholder = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_placeholder, null);
        headView = headerPlaceholder.findViewById(R.id.view_head);
        emptyLayout = (LinearLayout) headerPlaceholder.findViewById(R.id.ll_empty);
        // Makes the spacer exactly height pixels tall, which is the amount getScrollOffset counts
        // for the header row.
        headView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens DetailAvtivity for the tapped post, with its topic id under the key "tag_id" and
        // its mod id; taps are ignored while the list is empty.
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            CircleListEntity circleListEntity = adapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("tag_id", circleListEntity.getTopic_id());
            bundle.putString("mod_id", circleListEntity.getMod_id());
            ActivityLauncher.startActivityWithBundle(getActivity(), DetailAvtivity.class, bundle);
        }

    }

    @Override
    public void onItemChildClick(BaseRecycleAdapter adapter, View view, int position) {
        CircleListEntity circleListEntity = (CircleListEntity) adapter.getData().get(position);
        // Image URL passed on to the like, tread and share calls: the video picture when mod_id is
        // "7", otherwise the item StringUtil.getFirstCsvItem takes from topic_url.
        String shareUrl = "7".equals(circleListEntity.getMod_id()) ? circleListEntity.getVideo_pic() :
                StringUtil.getFirstCsvItem(circleListEntity.getTopic_url());
        switch (view.getId()) {
            case R.id.ll_video_info:
                // The play count request goes out on every tap of the video area, before the
                // player opens.
                presenter.requestPlayCount(circleListEntity.getMod_id(), circleListEntity.getTopic_id());
                ActivityLauncher.playVideo(getActivity(), getActivity().getSupportFragmentManager(), circleListEntity);
                break;
            case R.id.ll_up:
                if (UserSession.isLogin()) {
                    // A like request is sent only while is_tread is "0"; otherwise the user only
                    // sees a toast.
                    if ("0".equals(circleListEntity.getIs_tread())) {
                        presenter.requestLike(circleListEntity.getMod_id(), circleListEntity.getTopic_id(), circleListEntity.getIs_likes(), circleListEntity.getUid(),
                                shareUrl, position);
                    } else {
                        ToastUtil.showToastWithText(getActivity(), "内容已被点踩");
                    }
                } else {
                    ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                }

                break;
            case R.id.ll_down:
                if (UserSession.isLogin()) {
                    // A tread request is sent only while is_likes is "0"; otherwise the user only
                    // sees a toast.
                    if ("0".equals(circleListEntity.getIs_likes())) {
                        presenter.requestTread(circleListEntity.getMod_id(), circleListEntity.getTopic_id(), circleListEntity.getIs_tread(), circleListEntity.getUid(), shareUrl, position);
                    } else {
                        ToastUtil.showToastWithText(getActivity(), "内容已被点赞");
                    }
                } else {
                    ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.iv_more:
                // The dialog is given the collection state and the author uid; its callbacks are
                // attached after show() and read circleListEntity and position from this click.
                ItemOperateDialogFragment fragment = ItemOperateDialogFragment.newInstance(circleListEntity.getIs_collection(),
                        circleListEntity.getUid());
                fragment.show(getActivity().getSupportFragmentManager(), null);
                // Final copy of shareUrl so the anonymous listener below can capture it.
                final String videoPic =  shareUrl;
                fragment.setOnOperateListener(new ItemOperateDialogFragment.OnOperateListener() {
                    @Override
                    public void onShare() {
                        new ShareHelper().share(circleListEntity.getMod_id(), circleListEntity.getTopic_id(), circleListEntity.getTopic_content(),
                                circleListEntity.getTopic_content(), videoPic);
                    }

                    @Override
                    public void onCopy() {
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(circleListEntity.getTopic_content());
                        ToastUtil.showToastWithText(getActivity(), "复制成功");
                    }

                    // Delete, favorite and message-author each require a login and send a
                    // logged-out user to LoginActivity instead.
                    @Override
                    public void onDelete() {
                        if (UserSession.isLogin()) {
                            presenter.requestDelete(circleListEntity.getMod_id(), circleListEntity.getTopic_id(), position);
                        } else {
                            ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                        }
                    }

                    @Override
                    public void onFavorite() {
                        if (UserSession.isLogin()) {
                            presenter.requestFavorite(circleListEntity.getMod_id(), circleListEntity.getTopic_id(),
                                    circleListEntity.getIs_collection(),
                                    position);
                        } else {
                            ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                        }
                    }

                    @Override
                    public void onAuthor() {
                        // Opens a chat with the post's author, passing the author's uid, the
                        // current user's uid as from_uid, and the author's nick name.
                        if (UserSession.isLogin()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", circleListEntity.getUid());
                            bundle.putString("from_uid", UserSession.getUid());
                            bundle.putString("nick_name", circleListEntity.getNick_name());
                            ActivityLauncher.startActivityWithBundle(getActivity(), ChatMessageActivity.class, bundle);
                        } else {
                            ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                        }
                    }
                });
                break;
            default:

        }
    }

    public void setScrollListener(IntCallback scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Assigned only in bindPresenter, which setPresenter calls; the CircleListPresenter built in
     * onCreate is not stored here, so every presenter call assumes setPresenter has been called
     * already.
     */
    private CircleFollowContract.CircleFollowPresenter presenter;

    public void bindPresenter(CircleFollowContract.CircleFollowPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * isFollow is the new like state, stored as is_likes; likes_count moves down by one for "0"
     * and up by one otherwise. For example, "10" with "1" gives "11". A non-numeric count makes
     * parseInt throw.
     */
    @Override
    public void updateLikeStatus(String isFollow, int position) {
        CircleListEntity circleListEntity = adapter.getData().get(position);
        int followNum = Integer.parseInt(circleListEntity.getLikes_count());
        circleListEntity.setIs_likes(isFollow);
        if ("0".equals(isFollow)) {
            followNum -- ;
        } else {
            followNum ++;
        }
        circleListEntity.setLikes_count(followNum+"");
        adapter.notifyDataSetChanged();
    }

    /**
     * A refresh replaces the data and the load-more state; otherwise the page is appended and
     * hasMore updated. The empty state then depends on the whole list, so an empty extra page
     * keeps the existing posts shown.
     */
    @Override
    public void showCircles(List<CircleListEntity> circleListEntity, boolean refresh, boolean hasMore) {
        if (refresh) {
            adapter.setNewData(circleListEntity, hasMore);
        } else {
            adapter.addData(circleListEntity);
            adapter.setHasMore(hasMore);
        }
        // Null or empty data switches to a white background with the empty view shown; any posts
        // bring back the line-colored background and hide it.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.color_line));
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tread counterpart of updateLikeStatus on is_tread and tread_num; for example, "3" with
     * isFollow "0" becomes "2".
     */
    @Override
    public void updateTreadStatus(String isFollow, int position) {
        CircleListEntity circleListEntity = adapter.getData().get(position);
        int followNum = Integer.parseInt(circleListEntity.getTread_num());
        circleListEntity.setIs_tread(isFollow);
        if ("0".equals(isFollow)) {
            followNum -- ;
        } else {
            followNum ++;
        }
        circleListEntity.setTread_num(followNum+"");
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the success toast only when isCollect is "1" and the cancel toast for any other value,
     * then stores the new state; no count is changed.
     */
    @Override
    public void updateCollectStatus(String isCollect, int position) {
        ToastUtil.showCustomToast(getActivity(), "1".equals(isCollect) ? "收藏成功" : "收藏取消");
        adapter.getData().get(position).setIs_collection(isCollect);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_list;
    }

    @Override
    public void dissemLoadingDialog() {
        super.dismissLoading();
    }


    /**
     * Calls super first, then builds the list: a CircleAdapter with no data, the header
     * placeholder that initView must already have inflated, load-more opened with 20, and this
     * fragment as item, child and load-more listener.
     */
    @Override
    protected void initDataRequest() {
        super.initDataRequest();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CircleAdapter(null);
        adapter.setDisplayOptions(false, false, true, true);
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(headerPlaceholder);
        adapter.openLoadMore(20, true);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnCommentUpListener(new CircleAdapter.OnCommentUpListener() {
            @Override
            public void onCommentUp(CommentEntity commentEntity, int circlePosition) {
                if (UserSession.isLogin()) {
                    // A comment can only be liked from here, never unliked: the request is sent
                    // only while its is_like is "0" and ClickThrottle.isClickAllowed() returns
                    // true.
                    if (ClickThrottle.isClickAllowed() && "0".equals(commentEntity.getComment_is_like())) {
                        presenter.toggleCommentLike(circlePosition, commentEntity.getId(), commentEntity.getComment_is_like());
                    }

                } else {
                    ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                }

            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrollListener != null) {
                    // Runs on every scroll callback and hands the offset to the host.
                    scrollListener.onPosition(getScrollOffset(recyclerView));
                }
            }


        });
    }

    /**
     * Only scrolls back to the header row and loads nothing; it does nothing before initView has
     * set recyclerView.
     */
    public void tryLoadData() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }



    @Override
    public void onLoadMore() {
        // Fired by the adapter's load-more; passes 0 where loadData passes 2.
        presenter.loadCircles(uid, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered until onDestroy, so the @Subscribe handlers can run while the fragment
        // is paused; all of them read adapter and assume initDataRequest has run.
        EventBus.getInstance().register(this);
        new CircleListPresenter(this);
        // Reads back the values newInstance stored; uid is the user passed to every loadCircles
        // call.
        height = getArguments().getInt("height");
        uid = getArguments().getString("uid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        // Stops the shared AudioPlayer instance when this fragment is destroyed.
        AudioPlayer.getInstance().stop();
    }

    private String uid;



    @Override
    public void onResume() {
        super.onResume();
        // onStart and onStop are paired with resume and pause, so the presenter is started only
        // while the fragment is resumed.
        presenter.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onStop();
    }

    /**
     * Copies the event's like state and like count onto each comment with the event's comment id,
     * under circles that have comments and match its mod id and topic id. Unlike
     * updateCommentLike, it sets absolute values from the event rather than adding or subtracting
     * one. No scheduler is given, so the chain runs synchronously on the posting thread. The
     * subscriber's onError does nothing, so a throw inside a filter ends the update without
     * further changes.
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
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CommentEntity commentEntity) {
                commentEntity.setComment_is_like(event.isLike);
                commentEntity.setComment_like_count(event.likeCount);
                adapter.notifyDataSetChanged();
            }
        });
    }






    /**
     * Adds one to comment_count for each matching circle per event; for example, "4" becomes "5".
     * A non-numeric count makes parseInt throw.
     */
    @Subscribe
    public void updateCommentCount(CommentCountEvent event) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            CircleListEntity circleListEntity = adapter.getData().get(i);
            if (event.modId.equals(circleListEntity.getMod_id()) && event.topicId.equals(circleListEntity.getTopic_id())) {
                circleListEntity.setComment_count(String.valueOf(Integer.parseInt(circleListEntity.getComment_count()) + 1));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as updateCommentCount, applied to share_count.
     */
    @Subscribe
    public void updateSharedCount(ShareCountEvent event) {
        for (CircleListEntity circleListEntity : adapter.getData()) {
            if (event.modId.equals(circleListEntity.getMod_id()) && event.topicId.equals(circleListEntity.getTopic_id())) {
                circleListEntity.setShare_count(String.valueOf(Integer.parseInt(circleListEntity.getShare_count()) + 1));
                adapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Copies the event's like state and like count onto each matching circle as absolute values,
     * unlike updateLikeStatus, which adds or subtracts one.
     */
    @Subscribe
    public void likeStatus(LikeStatusEvent event) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            CircleListEntity circleListEntity = adapter.getData().get(i);
            if (event.modId.equals(circleListEntity.getMod_id()) && event.topicId.equals(circleListEntity.getTopic_id())) {
                circleListEntity.setIs_likes(event.isLikes);
                circleListEntity.setLikes_count(event.likesCount);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Tread counterpart of likeStatus, copying isTread and treadNum onto each matching circle.
     */
    @Subscribe
    public void treadStatus(TreadEvent event) {
        for (CircleListEntity circleListEntity : adapter.getData()) {
            if (event.modId.equals(circleListEntity.getMod_id()) && event.topicId.equals(circleListEntity.getTopic_id())) {
                circleListEntity.setIs_tread(event.isTread);
                circleListEntity.setTread_num(event.treadNum);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes every circle whose topic id and mod id both match the event.
     */
    @Subscribe
    public void removeCircle(RemoveCircleEvent event) {
        List<CircleListEntity> circleListEntities = adapter.getData();
        for (int i = 0; i < circleListEntities.size(); i++) {
            CircleListEntity circleListEntity = circleListEntities.get(i);
            if (circleListEntity.getTopic_id().equals(event.topicId) && circleListEntity.getMod_id().equals(event.modId)) {
                // remove(i--) removes index i and steps back, so the loop's i++ revisits the
                // element that shifted into that slot. With matches at 2 and 3, removing 2 leaves
                // i at 2 again, which now holds the old 3.
                adapter.remove(i--);
            }
        }
    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }

    @Override
    public void setPresenter(CircleFollowContract.CircleFollowPresenter presenter) {
        bindPresenter(presenter);
    }

    /**
     * A network failure only shows a toast; the list keeps what it already shows.
     */
    @Override
    public void showErrorView() {
        ToastUtil.showToastWithText(getActivity(), getResources().getString(R.string.network_unavailable));
    }

    @Override
    public void showLoadingDialog() {
        super.showLoading();
    }
}
