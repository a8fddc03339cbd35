/*
 * Shows a paged feed of circle posts in a RecyclerView whose header holds a short top list, and
 * routes taps, likes, treads, favorites, deletes and voice playback to a presenter or to other
 * screens. Arguments from newInstance are read in onCreate, which also registers the fragment on
 * the event bus, and initDataRequest then builds both adapters, so later view callbacks rely on
 * those having run. The presenter, supplied through setPresenter or bindPresenter, answers with
 * view methods such as showCircles, updateLikeStatus and removeItem, which edit the item at a list
 * position and refresh the adapter. Bus subscribers apply changes made on other screens by
 * matching posts on mod id and topic id. Scroll offsets are estimated from the first visible row
 * and pushed to an optional IntCallback.
 */
package com.lanvoro.androidaaa.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseFragment;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.share.ShareHelper;
import com.lanvoro.androidaaa.support.ClickThrottle;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.StringUtil;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.CommentEntity;
import com.lanvoro.androidaaa.tool.audio.AudioPlayer;
import com.lanvoro.androidaaa.tool.decoration.DividerItemDecoration;
import com.lanvoro.androidaaa.tool.event.CommentCountEvent;
import com.lanvoro.androidaaa.tool.event.CommentLikeEvent;
import com.lanvoro.androidaaa.tool.event.CreateSuccessEvent;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.FavoriteEvent;
import com.lanvoro.androidaaa.tool.event.LikeStatusEvent;
import com.lanvoro.androidaaa.tool.event.RemoveCircleEvent;
import com.lanvoro.androidaaa.tool.event.ShareCountEvent;
import com.lanvoro.androidaaa.tool.event.TreadEvent;
import com.lanvoro.androidaaa.ui.activity.ChatMessageActivity;
import com.lanvoro.androidaaa.ui.activity.DetailAvtivity;
import com.lanvoro.androidaaa.ui.activity.LoginActivity;
import com.lanvoro.androidaaa.ui.adapter.CircleAdapter;
import com.lanvoro.androidaaa.ui.adapter.TopCircleAdapter;
import com.lanvoro.androidaaa.ui.dialog.ItemOperateDialogFragment;
import com.lanvoro.androidaaa.ui.listener.IntCallback;
import com.lanvoro.androidaaa.ui.contract.CircleListContract;
import com.lanvoro.androidaaa.ui.presenter.CircleListPresenter2;
import com.squareup.otto.Subscribe;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 朋友圈列表
 */
public class CircleListFragment extends BaseFragment
        implements View.OnClickListener,
        BaseRecycleAdapter.OnItemChildClickListener,
        BaseRecycleAdapter.OnItemClickListener,
        BaseRecycleAdapter.OnLoadMoreListener,
        CircleListContract.CircleListView {
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private CircleAdapter adapter;
    private TopCircleAdapter topAdapter;
    private CircleListContract.CircleListPresenter presenter;
    /**
     * Height in pixels given to the header's top view in initDataRequest; calculateScrollY also
     * counts the whole header row as this tall.
     */
    private int height;
    private View headerView;
    private View topView;
    private View headLine;
    private RecyclerView topRecyclerView;
    private ImageButton showMoreButton;
    /**
     * True while the top list shows every entry; flipped by the show-more button in onClick.
     */
    private boolean expanded = false;
    /**
     * Full top list as last passed to setEntities, kept so onClick can switch between its first
     * three entries and all of them.
     */
    private List<CircleListEntity> entities;
    /**
     * Optional receiver of the estimated scroll offset on every scroll event; while null, nothing
     * is reported.
     */
    private IntCallback scrollListener;
    /**
     * Both type and groupId are read from the arguments in onCreate and passed unchanged to every
     * presenter load.
     */
    private int type;
    private String groupId;

    /**
     * Packs the values under the same keys that onCreate reads back.
     */
    public static CircleListFragment newInstance(int height, String groupId, int type) {
        CircleListFragment fragment = new CircleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("height", height);
        bundle.putInt("type", type);
        bundle.putString("group_id", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Top-list rows open DetailAvtivity with the row's topic id as tag_id and its mod id, the same
     * extras that the main list's onItemClick sends.
     */
    private void initTopRecycler(RecyclerView recyclerView, final TopCircleAdapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        adapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards taps that arrive while the top list holds no data.
                if (adapter.getData() == null || adapter.getData().size() <= 0) {
                    return;
                }
                CircleListEntity entity = (CircleListEntity) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("tag_id", entity.getTopic_id());
                bundle.putString("mod_id", entity.getMod_id());
                ActivityLauncher.startActivityWithBundle(getActivity(), DetailAvtivity.class, bundle);
            }
        });
    }

    /**
     * Estimates how far the list has scrolled: row 0 is the header, counted as height tall, and
     * every later row is assumed to be as tall as the first visible one. For example, with row 3
     * on top, rows 200 tall, height 300 and that row's top at -50, the result is 200 * 2 + 300 +
     * 50 = 750.
     */
    public int calculateScrollY(RecyclerView recyclerView) {

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int pos = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(pos);
        int itemHeight = firstVisiableChildView.getHeight();

        int scrollY = 0;

        // While the header is still the first visible row, the offset is just how far its top has
        // moved above the list.
        if (pos == 0) {
            scrollY = -firstVisiableChildView.getTop();
        } else {
            scrollY = itemHeight * (pos - 1) + height
                    - firstVisiableChildView.getTop();
        }
        return scrollY;
    }

    @Override
    protected void loadData() {
        // type 0 loads the hot list and type 1 the new list. Any other type loads
        // nothing. The initial load and the refresh button pass 2, while onLoadMore passes 0.
        if (type == 0) {
            presenter.loadHotCircles(groupId, 2);
        } else if (type == 1) {
            presenter.loadNewCircles(groupId, 2);
        }
    }

    /**
     * Called by the presenter after a delete; position is the one that onChildClick passed to
     * requestDelete.
     */
    @Override
    public void removeItem(int position) {
        adapter.remove(position);
    }

    /**
     * Searches the post's comments for itemId, stores the new like flag and moves that comment's
     * like count by one. For example, a count of "3" becomes "4" when isLike is "1" and "2" when
     * it is "0".
     */
    @Override
    public void updateCommentLike(int position, String itemId, String isLike) {
        CircleListEntity data = (CircleListEntity) adapter.getData().get(position);
        if (data.getComments() != null && data.getComments().size() > 0) {
            for (CommentEntity item : data.getComments()) {
                if (itemId.equals(item.getId())) {
                    item.setComment_is_like(isLike);
                    // A count that is not an integer string makes Integer.parseInt throw
                    // NumberFormatException here.
                    int value = Integer.parseInt(item.getComment_like_count());
                    if ("0".equals(isLike)) {
                        value--;
                    } else {
                        value++;
                    }
                    item.setComment_like_count(String.valueOf(value));
                    // The loop goes on after a match, so each comment with the same id is updated
                    // and each one triggers a refresh.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Only finds views here; the header is inflated without a parent and attached to the adapter
     * later in initDataRequest, which also uses topView, topRecyclerView and showMoreButton.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_recycler_view);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_circle, null);
        topView = headerView.findViewById(R.id.view_top);
        topRecyclerView = (RecyclerView) headerView.findViewById(R.id.recyclerview);
        showMoreButton = (ImageButton) headerView.findViewById(R.id.show_more);
        showMoreButton.setOnClickListener(this);
        headLine = headerView.findViewById(R.id.head_line);
        // The empty layout is part of the header, so showCircles can reveal it while the list has
        // no rows.
        emptyLayout = (LinearLayout) headerView.findViewById(R.id.ll_empty);


    }

    /**
     * Cleared when a voice clip starts and set again by onPrepared or onCompletion; while false,
     * every voice tap is ignored.
     */
    private boolean canPlayVoice = true;
    /**
     * Position of the last voice item tapped, or -1 before any; used to reset that item when
     * another one is tapped.
     */
    private int playingPosition = -1;

    /**
     * Opens the detail screen for the tapped post with its topic id as tag_id and its mod id; does
     * nothing while the adapter holds no data.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (adapter.getData() == null || adapter.getData().size() <= 0) {
            return;
        }
        CircleListEntity entity = (CircleListEntity) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putString("tag_id", entity.getTopic_id());
        bundle.putString("mod_id", entity.getMod_id());
        ActivityLauncher.startActivityWithBundle(getActivity(), DetailAvtivity.class, bundle);
    }

    @Override
    public void onChildClick(BaseRecycleAdapter adapter, View view, final int position) {
        // Here adapter is the parameter, the adapter that raised the click, not the field; the
        // voice code reaches the field through this.adapter and CircleListFragment.this.adapter.
        final CircleListEntity entity = (CircleListEntity) adapter.getItem(position);
        String picUrl;
        // For mod id "7" the picture used for share, like and tread is the post's video picture;
        // otherwise it is the item StringUtil.getFirstCsvItem takes from getTopic_url.
        if ("7".equals(entity.getMod_id())) {
            picUrl = entity.getVideo_pic();
        } else {
            picUrl = StringUtil.getFirstCsvItem(entity.getTopic_url());
        }
        switch (view.getId()) {
            case R.id.iv_more:
                // Built from the post's collection flag and author uid; the chosen action comes
                // back through the listener set below.
                final ItemOperateDialogFragment operateDialog = ItemOperateDialogFragment.newInstance(entity.getIs_collection(), entity.getUid());
                operateDialog.show(getActivity().getSupportFragmentManager(), null);
                // A final copy of picUrl is needed because the anonymous listener can only capture
                // final locals, and picUrl is assigned in two branches.
                final String finalPicUrl = picUrl;
                operateDialog.setOnOperateListener(new ItemOperateDialogFragment.OnOperateListener() {
                    @Override
                    public void onCopy() {
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(entity.getTopic_content());
                        ToastUtil.showToastWithText(getActivity(), getString(R.string.copy_success));
                    }

                    @Override
                    public void onShare() {
                        ShareHelper shareHelper = new ShareHelper();
                        // Shares the post's mod id, topic id and content, with the content passed
                        // in both of the next two slots, plus the chosen picture.
                        shareHelper.share(entity.getMod_id(), entity.getTopic_id(), entity.getTopic_content(), entity.getTopic_content(), finalPicUrl);
                    }

                    @Override
                    public void onDelete() {
                        // Delete, favorite and author actions all need a login; without one the
                        // user is sent to LoginActivity instead and no request is made.
                        if (UserSession.isLogin()) {
                            presenter.requestDelete(entity.getMod_id(), entity.getTopic_id(), position);
                        } else {
                            ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                        }
                    }

                    @Override
                    public void onFavorite() {
                        if (UserSession.isLogin()) {
                            presenter.requestFavorite(entity.getMod_id(), entity.getTopic_id(), entity.getIs_collection(), position);
                        } else {
                            ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                        }
                    }

                    @Override
                    public void onAuthor() {
                        // Opens a chat with the post's author, passing the author's uid, the
                        // current user's uid as from_uid and the author's nick name.
                        if (UserSession.isLogin()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", entity.getUid());
                            bundle.putString("from_uid", UserSession.getUid());
                            bundle.putString("nick_name", entity.getNick_name());
                            ActivityLauncher.startActivityWithBundle(getActivity(), ChatMessageActivity.class, bundle);
                        } else {
                            ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                        }
                    }
                });
                break;
            case R.id.ll_down:
                // A tread is only requested while the post is not liked (is_likes "0"); otherwise
                // a toast is shown and nothing is sent. The current tread flag, picture and
                // position go with the request.
                if (UserSession.isLogin()) {
                    if ("0".equals(entity.getIs_likes())) {
                        presenter.requestTread(entity.getMod_id(), entity.getTopic_id(), entity.getIs_tread(), entity.getUid(), picUrl, position);
                    } else {
                        ToastUtil.showToastWithText(getActivity(), "内容已被点赞");
                    }
                } else {
                    ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.ll_up:
                if (UserSession.isLogin()) {
                    // The mirror rule: a like is only requested while is_tread is "0", so a post
                    // never gets both from this screen.
                    if ("0".equals(entity.getIs_tread())) {
                        presenter.requestLike(entity.getMod_id(), entity.getTopic_id(), entity.getIs_likes(), entity.getUid(), picUrl, position);
                    } else {
                        ToastUtil.showToastWithText(getActivity(), "内容已被点踩");
                    }
                } else {
                    ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.ll_video_info:
                // The play count request is sent before the video opens, and neither step needs a
                // login.
                presenter.requestPlayCount(entity.getMod_id(), entity.getTopic_id());
                ActivityLauncher.playVideo(getActivity(), getActivity().getSupportFragmentManager(), entity);
                break;
            case R.id.ll_voice_info:
                if (canPlayVoice) {
                    // Tapping the item that is playing pauses it; the cleared flag is drawn by the
                    // notifyDataSetChanged below.
                    if (entity.isVoiceIsPlaying()) {
                        entity.setVoiceIsPlaying(false);
                        AudioPlayer.getInstance().pause();
                    } else {
                        // When a different item was the last one tapped, its flag is cleared and
                        // the player paused before the new clip starts.
                        if (playingPosition != -1 && position != playingPosition) {
                            CircleListEntity lastEntity = (CircleListEntity) adapter.getItem(playingPosition);
                            lastEntity.setVoiceIsPlaying(false);
                            AudioPlayer.getInstance().pause();
                        }
                        // Blocks further voice taps until onPrepared or onCompletion fires, so a
                        // second tap cannot start another play while the first clip is still
                        // preparing.
                        canPlayVoice = false;
                        entity.setVoiceIsPlaying(true);
                        // Starts the clip from the post's voice url with completion, error and
                        // prepared callbacks.
                        AudioPlayer.getInstance().play(entity.getVoice_url(),
                                new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // Also reached after a clip failed to load or prepare.
                                        canPlayVoice = true;
                                        entity.setVoiceIsPlaying(false);
                                        // Redraws the list so the finished item no longer shows as
                                        // playing.
                                        CircleListFragment.this.adapter.notifyDataSetChanged();
                                        AudioPlayer.getInstance().pause();
                                    }
                                }, new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        return false;
                                    }
                                }, new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        // Once the clip is prepared, voice taps are allowed again
                                        // and playback resumes through the shared player.
                                        canPlayVoice = true;
                                        AudioPlayer.getInstance().resume();
                                    }
                                });
                    }
                    // Recorded after a pause as well as a start, so the next tap on another item
                    // knows which entity to reset.
                    playingPosition = position;
                    this.adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Set by the owner to receive calculateScrollY results from the scroll listener added in
     * initDataRequest.
     */
    public void setScrollListener(IntCallback scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Stores the presenter that every request goes to; setPresenter routes here as well.
     */
    public void bindPresenter(CircleListContract.CircleListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Stores the new like flag and moves likes_count by one from its parsed value, e.g. "5"
     * becomes "6" for "1" and "4" for "0".
     */
    @Override
    public void updateLikeStatus(String isLike, int position) {
        CircleListEntity data = (CircleListEntity) adapter.getData().get(position);
        int value = Integer.parseInt(data.getLikes_count());
        data.setIs_likes(isLike);
        if ("0".equals(isLike)) {
            value--;
        } else {
            value++;
        }
        data.setLikes_count(value + "");
        adapter.notifyDataSetChanged();
    }


    /**
     * Drives the top list. Four or more entries show the first three plus the show-more button.
     * One to three entries are shown in full without the button. Null or empty hides the button
     * and divider. The header is only made visible in the non-empty branch. Entities that come
     * before initDataRequest has made topAdapter are kept, and initDataRequest applies them.
     */
    public void setEntities(List<CircleListEntity> entities) {
        this.entities = entities;
        if (topAdapter == null) {
            return;
        }
        if (entities == null || entities.size() == 0) {
            showMoreButton.setVisibility(View.GONE);
            headLine.setVisibility(View.GONE);
        } else {
            headLine.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            if (entities.size() >= 4) {
                showMoreButton.setVisibility(View.VISIBLE);
                // subList is a view over entities, so the three rows shown stay tied to the stored
                // list.
                topAdapter.setData(entities.subList(0, 3));
            } else {
                showMoreButton.setVisibility(View.GONE);
                topAdapter.setData(entities);
            }
        }
    }

    @Override
    public void showCircles(List<CircleListEntity> data, boolean isAppend, boolean hasMore, boolean enableLoadMore) {
        if (isAppend) {
            adapter.appendData(data, hasMore);
        } else {
            adapter.setData(data);
            adapter.setLoadMoreEnabled(hasMore);
        }
        // After either path, an empty adapter gets a white background and the header's empty
        // layout, while a filled one gets the color_line background and hides that layout.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.color_line));
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateTreadStatus(String isClick, int position) {
        CircleListEntity data = (CircleListEntity) adapter.getData().get(position);
        int value = Integer.parseInt(data.getTread_num());
        data.setIs_tread(isClick);
        if ("0".equals(isClick)) {
            value--;
        } else {
            value++;
        }
        data.setTread_num(value + "");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateCollectStatus(String msg, int position) {
        ToastUtil.showToastWithText(getActivity(), "1".equals(msg) ? getString(R.string.favorite_success) : getString(R.string.favorite_cancel));
        CircleListEntity item = (CircleListEntity) adapter.getData().get(position);
        item.setIs_collection(msg);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void createSuccess(CreateSuccessEvent event) {
        // Scrolls to the top and then reloads this fragment's own list with 2.
        if (event.success) {
            tryLoadData();
            loadData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_list;
    }

    @Override
    public void dissemLoadingDialog() {
        super.dismissLoading();
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data; the first showCircles call fills it.
        adapter = new CircleAdapter(null);
        adapter.setDisplayOptions(false, false, true, true);
        recyclerView.setAdapter(adapter);
        // Gives the header's top view the height from the arguments, the same header size that
        // calculateScrollY assumes.
        topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        adapter.addHeaderView(headerView);
        adapter.setPageSize(20, true);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnCommentUpListener(new CircleAdapter.OnCommentUpListener() {
            @Override
            public void onCommentUp(final CommentEntity entity, final int position) {
                // The request is only sent when the user is logged in, the throttle allows the
                // click and the comment is not yet liked. A user who is not logged in is sent to
                // the login screen.
                if (UserSession.isLogin()) {
                    if (ClickThrottle.isClickAllowed() && "0".equals(entity.getComment_is_like())) {
                        presenter.toggleCommentLike(position, entity.getId(), entity.getComment_is_like());
                    }
                } else {
                    ActivityLauncher.startActivity(getActivity(), LoginActivity.class);
                }
            }
        });
        // The top adapter has to exist before setEntities can show anything; the call just below
        // applies a list stored earlier.
        topAdapter = new TopCircleAdapter(R.layout.item_circle_top, null);
        initTopRecycler(topRecyclerView, topAdapter);
        setEntities(entities);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each scroll event recomputes the offset from the visible rows rather than
                // summing dy.
                if (CircleListFragment.this.scrollListener != null) {
                    CircleListFragment.this.scrollListener.onPosition(calculateScrollY(recyclerView));
                }
            }
        });
    }

    /**
     * Only scrolls the list back to row 0; loading is left to the caller. recyclerView is null
     * until initView runs, and then nothing happens.
     */
    public void tryLoadData() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (type == 0) {
            presenter.loadHotCircles(groupId, 0);
        } else if (type == 1) {
            presenter.loadNewCircles(groupId, 0);
        }
    }

    @Subscribe
    public void likeStatus(LikeStatusEvent event) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            CircleListEntity entity = (CircleListEntity) adapter.getData().get(i);
            if (event.modId.equals(entity.getMod_id()) && event.topicId.equals(entity.getTopic_id())) {
                entity.setIs_likes(event.isLikes);
                entity.setLikes_count(event.likesCount);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_more:
                topAdapter.setData(expanded ? entities.subList(0, 3) : entities);
                showMoreButton.setImageResource(expanded ? R.drawable.ic_circle_arror_bottom : R.drawable.ic_circle_arror_top);
                expanded = !expanded;
                break;
            // Reloads the current feed the same way loadData does.
            case R.id.btn_refresh:
                if (type == 0) {
                    presenter.loadHotCircles(groupId, 2);
                } else if (type == 1) {
                    presenter.loadNewCircles(groupId, 2);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
        // The new presenter is not stored here; the presenter field is only assigned through
        // setPresenter or bindPresenter.
        new CircleListPresenter2(this);
        height = getArguments().getInt("height");
        type = getArguments().getInt("type");
        groupId = getArguments().getString("group_id");
    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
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

    @Subscribe
    public void removeCircle(RemoveCircleEvent event) {
        List<CircleListEntity> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            CircleListEntity entity = list.get(i);
            if (entity.getTopic_id().equals(event.topicId) && entity.getMod_id().equals(event.modId)) {
                // The index steps back after a removal because the next post shifts into slot i;
                // e.g. matches at 2 and 3 are both removed.
                adapter.remove(i--);
            }
        }
    }

    @Override
    public void setPresenter(CircleListContract.CircleListPresenter presenter) {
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

    @Subscribe
    public void treadStatus(TreadEvent event) {

        for (CircleListEntity entity : (List<CircleListEntity>) adapter.getData()) {
            if (event.modId.equals(entity.getMod_id()) && event.topicId.equals(entity.getTopic_id())) {
                entity.setIs_tread(event.isTread);
                entity.setTread_num(event.treadNum);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void updateCommentCount(CommentCountEvent event) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            CircleListEntity entity = (CircleListEntity) adapter.getData().get(i);
            if (event.modId.equals(entity.getMod_id()) && event.topicId.equals(entity.getTopic_id())) {
                entity.setComment_count(String.valueOf(Integer.parseInt(entity.getComment_count()) + 1));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void updateCommentLikeStatus(final CommentLikeEvent event) {
        // Observable.from over a list with no scheduler emits on the calling thread, so all
        // updates are done before this method returns.
        Observable.from((List<CircleListEntity>) adapter.getData())
                .filter(new Func1<CircleListEntity, Boolean>() {
                    @Override
                    public Boolean call(CircleListEntity circleListEntity) {
                        return circleListEntity.getComments() != null && circleListEntity.getComments().size() > 0;
                    }
                })
                .filter(new Func1<CircleListEntity, Boolean>() {
                    @Override
                    public Boolean call(CircleListEntity circleListEntity) {
                        return event.modId.equals(circleListEntity.getMod_id()) && event.topicId.equals(circleListEntity.getTopic_id());
                    }
                })
                .flatMap(new Func1<CircleListEntity, Observable<CommentEntity>>() {
                    @Override
                    public Observable<CommentEntity> call(CircleListEntity circleListEntity) {
                        return Observable.from(circleListEntity.getComments()).filter(new Func1<CommentEntity, Boolean>() {
                            @Override
                            public Boolean call(CommentEntity commentEntity) {
                                return commentEntity.getId().equals(event.commentId);
                            }
                        });
                    }
                })
                .subscribe(new rx.Subscriber<CommentEntity>() {
                    private void applyCommentLike(CommentEntity commendEntity) {
                        commendEntity.setComment_is_like(event.isLike);
                        commendEntity.setComment_like_count(event.likeCount);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(CommentEntity commentEntity) {
                        applyCommentLike(commentEntity);
                    }
                });
    }

    @Subscribe
    public void updateFavoriteStatus(final FavoriteEvent event) {
        Observable.from((List<CircleListEntity>) adapter.getData())
                .filter(new Func1<CircleListEntity, Boolean>() {
                    @Override
                    public Boolean call(CircleListEntity circleListEntity) {
                        return circleListEntity.getTopic_id().equals(event.topicId) && circleListEntity.getMod_id().equals(event.modId);
                    }
                })
                .subscribe(new rx.Subscriber<CircleListEntity>() {
                    private void applyFavorite(CircleListEntity data) {
                        data.setIs_collection(event.isCollection);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(CircleListEntity circleListEntity) {
                        applyFavorite(circleListEntity);
                    }
                });
    }

    @Subscribe
    public void updateSharedCount(ShareCountEvent event) {
        for (CircleListEntity entity : (List<CircleListEntity>) adapter.getData()) {
            if (event.modId.equals(entity.getMod_id()) && event.topicId.equals(entity.getTopic_id())) {
                entity.setShare_count(String.valueOf(Integer.parseInt(entity.getShare_count()) + 1));
                adapter.notifyDataSetChanged();
            }
        }
    }
}
