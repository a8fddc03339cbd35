/*
 * Shows one post and its comments. The post can be image/text, a web link, a video or a voice
 * clip. getIntentData reads mod_id and tag_id. newInstance builds a CircleDetailPresenter around
 * this view. initDataRequest wires the comment list, with the post body as its header, and asks
 * the presenter for the post and its comments; the answers come back through the View2 callbacks
 * (setCircleInfo, setCommentList, setHotCommentList and the like/tread setters). The isHot flag
 * decides which of the two comment adapters the position-based callbacks touch, and
 * isPlaying/contentPlaying track the single AudioPlayer shared by comment voices and the post's
 * own voice. Changes go out on the EventBus, and the @Subscribe methods take in matching changes
 * made on other screens.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.login.UserSession;
import com.lanvoro.androidaaa.share.ShareHelper;
import com.lanvoro.androidaaa.support.ClickThrottle;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.DateUtil;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.util.KeyboardUtil;
import com.lanvoro.androidaaa.util.NetworkUtils;
import com.lanvoro.androidaaa.util.ScreenUtil;
import com.lanvoro.androidaaa.util.StringUtil;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.CommentEntity;
import com.lanvoro.androidaaa.entity.VideoDetailEntity;
import com.lanvoro.androidaaa.tool.audio.AudioPlayer;
import com.lanvoro.androidaaa.tool.event.CommentCountEvent;
import com.lanvoro.androidaaa.tool.event.CommentCreatedEvent;
import com.lanvoro.androidaaa.tool.event.CommentLikeChangedEvent;
import com.lanvoro.androidaaa.tool.event.CommentLikeEvent;
import com.lanvoro.androidaaa.tool.event.EventBus;
import com.lanvoro.androidaaa.tool.event.FavoriteEvent;
import com.lanvoro.androidaaa.tool.event.LikeCancelEvent;
import com.lanvoro.androidaaa.tool.event.LikeStatusEvent;
import com.lanvoro.androidaaa.tool.event.RemoveCircleEvent;
import com.lanvoro.androidaaa.tool.event.ShareCountEvent;
import com.lanvoro.androidaaa.tool.event.TreadEvent;
import com.lanvoro.androidaaa.ui.adapter.CommentAdapter;
import com.lanvoro.androidaaa.ui.adapter.ImageAdapter;
import com.lanvoro.androidaaa.ui.dialog.ComfirmDialogFragment;
import com.lanvoro.androidaaa.ui.dialog.CommentDialogFragment;
import com.lanvoro.androidaaa.ui.dialog.DeleteDialogFragment;
import com.lanvoro.androidaaa.ui.dialog.ItemOperateDialogFragment;
import com.lanvoro.androidaaa.ui.listener.VoidCallback;
import com.lanvoro.androidaaa.ui.contract.VideoDetailContract;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.presenter.CircleDetailPresenter;
import com.lanvoro.androidaaa.widget.HeaderView;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Acts as the View2 target of the presenter and as the click listener for the header bar and for
 * the views inside the post header. onClick dispatches on the view id.
 */
public class DetailAvtivity extends BaseActivity implements View.OnClickListener, VideoDetailContract.View2 {

    private HeaderView titleView;
    private RecyclerView mRecyclerView;
    private CommentDialogFragment commentFragment;
    /**
     * Post body view, inflated off-screen in initTitleWidget and added as the header of mAdapter,
     * so it scrolls together with the full comment list.
     */
    private View detaitView, voiceView;
    private RecyclerView imagesRecycleView;
    private ImageView avaterImage, videoCoverImage, voiceImage, downImage, upImage;
    private VideoDetailContract.Presenter presenter;
    private LinearLayout shareLayout, upLayout, downLayout, commentEmptyLayout;
    private RelativeLayout videoLayout, voiceLayout, hotLayout, webViewContainer;
    /**
     * mAdapter holds the paged full comment list. hotAdapter is created only in setHotCommentList,
     * so it is null until that callback has run; clearVoicePlaying and the hot branches
     * dereference it.
     */
    private CommentAdapter mAdapter, hotAdapter;
    private RecyclerView hotRecycleView;
    private AnimationDrawable animationDrawable;
    private TextView nameText, timeText, contentText, upCountText, downCountText, shareCountText, commentCountText, danmuNumText, voiceTimeText, groupText;

    /**
     * Built in code with the application context and hosted in webViewContainer inside the post
     * header; it is shown only for posts that carry an out_url.
     */
    private WebView linkWebView;
    /**
     * Backing list for JsImageBridge. It is created as an ArrayList in setWebViewShow, and the
     * bridge's cast to ArrayList relies on that.
     */
    private List<String> imgList;


    /**
     * Author uid of the post. It opens the author's profile and chat and is passed with like and
     * tread requests.
     */
    private String tag_to_uid;
    private String nick_name;
    /**
     * Like and tread counts are kept as plain decimal strings because setLikeNumber and
     * setDownNumber parse them with Integer.parseInt.
     */
    private String likeNumber = "0";
    private String treadNumber = "0";
    /**
     * What this holds depends on the post type: the video url, the voice url, or the out_url link
     * with "amp;" removed.
     */
    private String media_url;
    private String tag_Title;
    /**
     * Cover image used for sharing, for the comment target and for like/tread requests. It is null
     * when the post has no picture.
     */
    private String tag_Cover;
    /**
     * "1" means the post is in favorites, as the toast in setFavoriteStatus shows; it is handed to
     * the operate dialog.
     */
    private String favoriteStatus;
    private String out_url;
    private String group_id;
    private String group_name;

    /**
     * mod_id and tag_id together identify the post. They go to every presenter call and are
     * attached to every event this screen posts.
     */
    private String mod_id;
    private String tag_id;
    private int voiceLength = 0;
    /**
     * isPlaying covers a comment voice and contentPlaying covers the post's own voice. Both play
     * through the one AudioPlayer, so starting either one first stops the other.
     */
    private boolean isPlaying = false;
    private boolean contentPlaying = false;
    /**
     * Each comment click handler sets this before it calls the presenter, so that the
     * position-based callbacks refreshComment and setCommentLikeStatus index the adapter that was
     * actually tapped.
     */
    private boolean isHot = true; //热门评论or全部评论

    private String pid = null;
    private String to_uid = null;
    /**
     * The ll_up and ll_down handlers read likeStatus and treadStatus so that a post cannot be
     * liked and trodden at the same time.
     */
    private String likeStatus; // 0未点赞 1已点赞
    private String treadStatus; // 0未踩 1已踩
    private int width;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // The launching intent must carry extras; getExtras returns null when there are none, and
        // the next line would then throw.
        Bundle bundle = getIntent().getExtras();
        mod_id = bundle.getString("mod_id");
        tag_id = bundle.getString("tag_id");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        titleView = (HeaderView) findViewById(R.id.view_head);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_comment);
        titleView.setOnHeaderClickListener(this);
        // Static fragment declared in the layout. It holds the comment input and is told the reply
        // target on every comment tap.
        commentFragment = (CommentDialogFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_comment);
        // Inflated with a null parent so that initDataRequest can attach it as an adapter header;
        // initTitleWidget therefore has to run before initDataRequest.
        detaitView = LayoutInflater.from(this).inflate(R.layout.view_detail_circle, null);
        avaterImage = (ImageView) detaitView.findViewById(R.id.iv_avater);
        avaterImage.setOnClickListener(this);
        nameText = (TextView) detaitView.findViewById(R.id.tv_name);
        timeText = (TextView) detaitView.findViewById(R.id.tv_time);
        groupText = (TextView) detaitView.findViewById(R.id.tv_group);
        contentText = (TextView) detaitView.findViewById(R.id.tv_content);
        groupText.setOnClickListener(this);

        imagesRecycleView = (RecyclerView) detaitView.findViewById(R.id.rv_images);

        videoLayout = (RelativeLayout) detaitView.findViewById(R.id.ll_video_info);
        danmuNumText = (TextView) detaitView.findViewById(R.id.tv_danmu_count);
        videoLayout.setOnClickListener(this);

        videoCoverImage = (ImageView) detaitView.findViewById(R.id.iv_video_cover);

        voiceLayout = (RelativeLayout) detaitView.findViewById(R.id.ll_voice_info);
        voiceLayout.setOnClickListener(this);
        voiceTimeText = (TextView) detaitView.findViewById(R.id.tv_voice_time);
        voiceImage = (ImageView) detaitView.findViewById(R.id.iv_voice_play);
        voiceView = detaitView.findViewById(R.id.view_voice_bar);

        commentCountText = (TextView) detaitView.findViewById(R.id.tv_comment_count);
        shareCountText = (TextView) detaitView.findViewById(R.id.tv_share_count);
        upCountText = (TextView) detaitView.findViewById(R.id.tv_up_count);
        downCountText = (TextView) detaitView.findViewById(R.id.tv_down_count);

        shareLayout = (LinearLayout) detaitView.findViewById(R.id.ll_share);
        shareLayout.setOnClickListener(this);
        upLayout = (LinearLayout) detaitView.findViewById(R.id.ll_up);
        upLayout.setOnClickListener(this);
        downLayout = (LinearLayout) detaitView.findViewById(R.id.ll_down);
        downLayout.setOnClickListener(this);
        upImage = (ImageView) detaitView.findViewById(R.id.iv_up);
        downImage = (ImageView) detaitView.findViewById(R.id.iv_down);

        hotLayout = (RelativeLayout) detaitView.findViewById(R.id.ll_hot);
        hotRecycleView = (RecyclerView) detaitView.findViewById(R.id.rv_hot_comment);
        commentEmptyLayout = (LinearLayout) detaitView.findViewById(R.id.ll_comment_empty);

        width = ScreenUtil.getScreenWidth(this);
        // Gives the video cover a 16:9 box at full screen width, e.g. width 1080 gives a height of
        // 1080*9/16 = 607 with integer division.
        videoCoverImage.setLayoutParams(new RelativeLayout.LayoutParams(width, width * 9 / 16));

        // Any touch on the comment list resets the input fragment. Returning false leaves the
        // event to the RecyclerView, so scrolling still works.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                commentFragment.resetInput();
                return false;
            }
        });


        linkWebView = new WebView(getApplicationContext());

        linkWebView.requestFocus();
        linkWebView.setFocusableInTouchMode(false);
        webViewContainer = (RelativeLayout) detaitView.findViewById(R.id.webview_container);
        // The WebView lives inside the header view, so it scrolls with the comments rather than
        // filling the screen.
        webViewContainer.addView(linkWebView);
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(false);
        canSwipeBack(true);
    }

    @Override
    protected void newInstance() {
        super.newInstance();
        // The presenter field is assigned only in setPresenter, so the calls in initDataRequest
        // depend on this presenter passing itself back through that method.
        new CircleDetailPresenter(this, RepositoryFactory.getCommentApi(), RepositoryFactory.getCircleService());
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommentAdapter(R.layout.item_comment, null);
        mAdapter.setIds(mod_id, tag_id);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setPageSize(20, true);
        // The post body becomes the first row of the full comment list. commentCreateSuccess later
        // scrolls to position 1, the first slot after it.
        mAdapter.addHeaderView(detaitView);
        mAdapter.setOnLoadMoreListener(new BaseRecycleAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging passes 0 as the last argument, while the first load and the reload after
                // posting a comment pass 2.
                presenter.loadComments(mod_id, tag_id, 0);
            }
        });
        mAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Marks the full list as the source before delegating, so a later callback with
                // this position indexes mAdapter.
                isHot = false;
                CommentEntity entity = mAdapter.getData().get(position);
                onDetailItemClick(entity, false);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseRecycleAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecycleAdapter adapter, View view, int position) {
                isHot = false;
                CommentEntity entity = mAdapter.getData().get(position);
                onDetailItemChildClick(entity, view, position);
            }
        });
        mAdapter.setOnVoiceClickListener(new CommentAdapter.VoiceClickListener() {
            @Override
            public void onVoiceClick(int index, int childIndex) {
                onDetailCommentVoicePlay(index, childIndex, false);
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseRecycleAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                CommentEntity entity = mAdapter.getData().get(position);
                // Only the viewer's own comments open the delete dialog. The handler returns false
                // whether or not the dialog opened.
                if (entity.getUid().equals(UserSession.getUid())) {
                    isHot = false;
                    onDetailItemLongClick(entity, view, position);
                }
                return false;
            }
        });
        // Asks for the post and its comments in parallel; the results arrive through setCircleInfo
        // or setVideoInfo and through setCommentList.
        presenter.loadCircleDetail(mod_id, tag_id);
        presenter.loadComments(mod_id, tag_id, 2);
    }

    /**
     * Handles only the like button of a comment row. A logged-out user is sent to login.
     * ClickThrottle drops rapid repeat taps, and the row position comes back later in
     * setCommentLikeStatus.
     */
    private void onDetailItemChildClick(final CommentEntity entity, View childView, final int position) {
        switch (childView.getId()) {
            case R.id.ll_comment_like:
                if (UserSession.isLogin()) {
                    if (ClickThrottle.isClickAllowed()) {
                        presenter.toggleCommentLike(position, entity.getId(), entity.getComment_is_like());
                    }
                } else {
                    ActivityLauncher.startActivity(this, LoginActivity.class);
                }
                break;
        }
    }

    /**
     * Points the comment input at the tapped comment, so the next comment sent becomes a reply to
     * it. tag_Cover is still null if the post has not loaded yet.
     */
    private void onDetailItemClick(final CommentEntity entity, boolean hot) {
        commentFragment.setReplyInfo(mod_id, tag_id, entity.getId(), entity.getUid(), tag_Cover, entity.getPid(), entity.getNick_name(), true);
    }

    /**
     * A childIndex of -1 means a top-level comment; any other value picks a reply. For example,
     * (3, -1) gives the fourth comment and (3, 0) gives the first reply under it.
     */
    private CommentEntity getCurrentEntity(int index, int childIndex, boolean hot) {
        if (hot) {
            if (childIndex == -1) {
                return hotAdapter.getData().get(index);
            } else {
                return hotAdapter.getData().get(index).getChild().get(childIndex);
            }
        } else {

            if (childIndex == -1) {
                return mAdapter.getData().get(index);
            } else {
                return mAdapter.getData().get(index).getChild().get(childIndex);
            }
        }
    }

    /**
     * Tapping the comment voice that is playing pauses it. Tapping any other voice first clears
     * every playing flag through pauseVoice, then marks the new one and starts it. Marking must
     * come after pauseVoice, because clearVoicePlaying resets every flag, the new one included. A
     * running post voice only has its animation and flag reset here.
     */
    private void onDetailCommentVoicePlay(int index, int childIndex, boolean hot) {
        if (contentPlaying) {
            contentPlaying = false;
            stopAnim();
        }
        CommentEntity comment = getCurrentEntity(index, childIndex, hot);
        if (isPlaying && comment.isVoiceIsPlaying()) {
            pauseVoice();
        } else {
            if (isPlaying) {
                pauseVoice();
            }
            comment.setVoiceIsPlaying(true);
            startVoice(comment.getComment_voice(), hot);
        }

    }

    /**
     * Opens the delete confirmation. The row position goes to the presenter so that refreshComment
     * can remove the same row from the adapter chosen by isHot.
     */
    private void onDetailItemLongClick(final CommentEntity entity, View view, final int position) {
        DeleteDialogFragment mFragment = new DeleteDialogFragment();
        mFragment.show(getSupportFragmentManager(), null);
        mFragment.setOnDeleteListener(new DeleteDialogFragment.OnDeleteListener() {
            @Override
            public void onDelete() {
                presenter.deleteComment(entity.getId(), UserSession.getUid(), position);
            }
        });
    }

    @Override
    public void circleNotExist() {
        // close the page one second after the post turned out to be gone
        Observable.timer(1L, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long tick) {
                finish();
            }
        });
    }

    @Override
    public void setFavoriteStatus(String status) {
        // Stores the new state so the operate dialog opens with it next time, then tells other
        // screens that the favorite changed.
        favoriteStatus = status;
        ToastUtil.showCustomToast(this, "1".equals(status) ? "收藏成功" : "收藏取消");
        EventBus.getInstance().post(new FavoriteEvent(this.tag_id, this.mod_id, status));
    }

    @Override
    public void setLikeNumber(String status) {
        // "0" means the like was withdrawn and anything else means a new like. For example,
        // likeNumber "12" with status "1" becomes "13". Integer.parseInt needs likeNumber to be a
        // plain integer string, as set in setCircleInfo and setVideoInfo.
        likeNumber = "0".equals(status) ? Integer.parseInt(likeNumber) - 1 + "" : Integer.parseInt(likeNumber) + 1 + "";
        upCountText.setText(likeNumber);
        // This activity is registered on the same bus and subscribes to LikeStatusEvent, so its
        // own likeStatus handler also receives this event and re-applies the status and count.
        EventBus.getInstance().post(new LikeStatusEvent(this.mod_id, this.tag_id, status, likeNumber));
        if ("0".equals(status)) {
            EventBus.getInstance().post(new LikeCancelEvent(this.mod_id, this.tag_id));
        }
    }

    @Override
    public void setLikeStatus(String status) {
        likeStatus = status;
        // "0" shows the grey idle icon. Any other value, null included, shows the orange active
        // one.
        upImage.setImageResource("0".equals(status) ? R.drawable.ic_item_up_un : R.drawable.ic_item_up_on);
        upCountText.setTextColor(Color.parseColor("0".equals(status) ? "#acacac" : "#ffa119"));

    }

    /**
     * Takes in like changes posted on the bus, including this screen's own from setLikeNumber. It
     * updates the stored status and count as well as the icon, colour and number.
     */
    @Subscribe
    public void likeStatus(LikeStatusEvent event) {
        likeStatus = event.isLikes;
        likeNumber = event.likesCount;
        upImage.setImageResource("0".equals(event.isLikes) ? R.drawable.ic_item_up_un : R.drawable.ic_item_up_on);
        upCountText.setTextColor(Color.parseColor("0".equals(event.isLikes) ? "#acacac" : "#ffa119"));
        upCountText.setText(likeNumber);
    }

    @Override
    public void setDownNumber(String status) {
        // Same arithmetic as setLikeNumber, e.g. "3" with status "0" becomes "2". Note that
        // TreadEvent takes the count before the status, the reverse of LikeStatusEvent.
        treadNumber = "0".equals(status) ? Integer.parseInt(treadNumber) - 1 + "" : Integer.parseInt(treadNumber) + 1 + "";
        downCountText.setText(treadNumber);
        EventBus.getInstance().post(new TreadEvent(this.mod_id, this.tag_id, this.treadNumber, status));
    }

    @Override
    public void setDownStatus(String status) {
        treadStatus = status;
        downImage.setImageResource("0".equals(status) ? R.drawable.ic_item_down_un : R.drawable.ic_item_down_on);
        // Trodden uses a blue highlight; untrodden uses the same grey as the like button.
        downCountText.setTextColor(Color.parseColor("0".equals(status) ? "#acacac" : "#58acfd"));
    }

    @Override
    public void setCommentList(List<CommentEntity> data, boolean refresh, boolean isMore) {
        // On a refresh the adapter's data is replaced; otherwise the page is appended and
        // load-more stays on only while isMore says more exist. The empty placeholder shows only
        // when no comments remain after the update.
        if (refresh) {
            mAdapter.setData(data, isMore);
        } else {
            mAdapter.addData(data);
            mAdapter.setLoadMoreEnabled(isMore);
        }
        commentEmptyLayout.setVisibility(mAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPresenter(VideoDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setCommentCount(String c) {
        commentCountText.setText(StringUtil.formatCount(c));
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
    public void showErrorView() {
    }

    @Override
    public void showToastMsg(String msg) {
        super.showMsg(msg);
    }

    /**
     * Fills the header from a video entity. It always shows the video cover and hides the web,
     * image and voice areas. The share count is fixed at "0", and favoriteStatus and likeStatus
     * are not set here.
     */
    @Override
    public void setVideoInfo(VideoDetailEntity entity) {
        tag_to_uid = entity.getUid();
        to_uid = tag_to_uid;
        nick_name = entity.getNick_name();
        likeNumber = entity.getLikes_count();
        media_url = entity.getVideourl();

        tag_Title = entity.getTitle();
        // An empty image url becomes null, so sharing and the comment target get null rather than
        // an empty string.
        tag_Cover = TextUtils.isEmpty(entity.getImgurl()) ? null : entity.getImgurl();
        treadStatus = entity.getIs_tread();
        treadNumber = entity.getTread_num();

        webViewContainer.setVisibility(View.GONE);
        imagesRecycleView.setVisibility(View.GONE);
        videoLayout.setVisibility(View.VISIBLE);
        voiceLayout.setVisibility(View.GONE);

        nameText.setText(entity.getNick_name());
        timeText.setText(DateUtil.formatDate(entity.getCreatedate(), "MM-dd HH:mm"));
        contentText.setText(entity.getTitle());
        upCountText.setText(StringUtil.formatCount(entity.getLikes_count()));
        downCountText.setText(StringUtil.formatCount(entity.getTread_num()));
        shareCountText.setText(StringUtil.formatCount("0"));
        ImageLoader.displayAvatar(this, entity.getAvatar(), avaterImage);
        // The cover is requested resized to 266x150 through ImageLoader, while the view itself is
        // sized to 16:9 of the screen width.
        ImageLoader.displayImage(this, ImageLoader.resizeImageUrlToSize(entity.getImgurl(), 266, 150), videoCoverImage);
        commentFragment.setCommentTarget(mod_id, tag_id, to_uid, tag_Cover);
    }

    @Override
    public void removeCircleSuccess() {
        ToastUtil.showCustomToast(this, "删除成功");
        // Tells list screens to drop this post before the page closes.
        EventBus.getInstance().post(new RemoveCircleEvent(this.tag_id, this.mod_id));
        this.finish();
    }

    /**
     * Fills the header from a post entity and picks the media area from the entity's own mod id:
     * "8" image/text or link, "9" video, "12" voice, "20" text with an optional link. For any
     * other id, no visibility is changed here. The "20" check is a separate if, but the ids
     * differ, so at most one branch runs.
     */
    @Override
    public void setCircleInfo(CircleListEntity entity) {

        tag_to_uid = entity.getUid();
        to_uid = tag_to_uid;
        nick_name = entity.getNick_name();
        likeNumber = entity.getLikes_count();
        treadStatus = entity.getIs_tread();
        treadNumber = entity.getTread_num();
        favoriteStatus = entity.getIs_collection();
        out_url = entity.getOut_url();

        group_id=entity.getTg_id();
        group_name=entity.getGroup_name();

        ImageLoader.displayAvatar(App.getAppContext(), entity.getAvatar(), avaterImage);
        nameText.setText(entity.getNick_name());
        groupText.setText(entity.getGroup_name());
        timeText.setText(DateUtil.formatDate(entity.getCreate_date(), "MM-dd HH:mm"));

        contentText.setText(entity.getTopic_content());
        upCountText.setText(StringUtil.formatCount(entity.getLikes_count()));
        downCountText.setText(StringUtil.formatCount(entity.getTread_num()));
        shareCountText.setText(StringUtil.formatCount(entity.getShare_count()));

        danmuNumText.setText(entity.getBarrage_count());
        tag_Title = entity.getTopic_title();

        if ("8".equals(entity.getMod_id())) { // 图文
            // topic_url is a comma-separated list of image urls, the same string that
            // loadImageRecyclerView splits.
            tag_Cover = StringUtil.getFirstCsvItem(entity.getTopic_url());
            videoLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);

            // Without an out_url the images are shown as a grid. With one, the grid and the text
            // are hidden and the link is rendered in the embedded WebView.
            if (TextUtils.isEmpty(entity.getOut_url())) {
                loadImageRecyclerView(entity.getTopic_url());
                webViewContainer.setVisibility(View.GONE);
                imagesRecycleView.setVisibility(View.VISIBLE);

            } else {
                imagesRecycleView.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
                webViewContainer.setVisibility(View.VISIBLE);
                // Turns escaped ampersands back into plain ones, e.g. "p?a=1&amp;b=2" becomes
                // "p?a=1&b=2".
                media_url = entity.getOut_url().replace("amp;","");
                setWebViewShow( media_url);
            }
        } else if ("9".equals(entity.getMod_id())) { //视频
            media_url = entity.getVideo_url();

            tag_Cover = TextUtils.isEmpty(entity.getVideo_pic()) ? null : entity.getVideo_pic();
            webViewContainer.setVisibility(View.GONE);
            imagesRecycleView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.GONE);
            ImageLoader.displayImage(this, entity.getVideo_pic(), videoCoverImage);
        } else if ("12".equals(entity.getMod_id())) { //语音
            media_url = entity.getVoice_url();
            webViewContainer.setVisibility(View.GONE);
            imagesRecycleView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.VISIBLE);
            // An empty voice_time counts as 0; a non-numeric value would throw here. For example,
            // "15" is shown as 15".
            voiceLength = TextUtils.isEmpty(entity.getVoice_time()) ? 0 : Integer.parseInt(entity.getVoice_time());
            voiceTimeText.setText(voiceLength + "\"");
        }
        if ("20".equals(entity.getMod_id())) {// 纯文字
            tag_Cover = StringUtil.getFirstCsvItem(entity.getTopic_url());
            videoLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(entity.getOut_url())) {
                imagesRecycleView.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
                webViewContainer.setVisibility(View.VISIBLE);
                media_url = entity.getOut_url().replace("amp;","");
                setWebViewShow( media_url);
            }
        }
        // Runs after the branches so that the comment target gets the final tag_Cover chosen for
        // this post type.
        commentFragment.setCommentTarget(mod_id, tag_id, to_uid, tag_Cover);
    }

    /**
     * Prepares the WebView for a link post. JavaScript is enabled so the image hook can run, the
     * local_obj bridge is exposed, and network images stay blocked until the page has finished, so
     * the text renders first.
     */
    private void setWebViewShow(String url) {
        imgList = new ArrayList<>();

        linkWebView.getSettings().setJavaScriptEnabled(true);

        linkWebView.getSettings().setBlockNetworkImage(true);
        linkWebView.addJavascriptInterface(new JsImageBridge(), "local_obj");
        linkWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        linkWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // After the page loads, every img element present at that moment gets an onclick
                // handler that passes its src to JsImageBridge.openImage. Images added later get
                // no handler.
                view.loadUrl("javascript:(function(){ var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++){    objs[i].onclick=function(){window.local_obj.openImage(this.src);}}})()");
                // Lifts the image block set at the start of setWebViewShow, so the page's pictures
                // load now.
                view.getSettings().setBlockNetworkImage(false);
                super.onPageFinished(view, url);
                view.requestFocus();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loads every link inside this same WebView instead of handing it to another app;
                // returning true marks the navigation as handled.
                view.loadUrl(url);
                return true;

            }
        });

        linkWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }
        });
        linkWebView.loadUrl(url);
    }

    /**
     * Bridge exposed to page JavaScript as local_obj. Calls reach it on a WebView thread rather
     * than the UI thread.
     */
    class JsImageBridge {

        @JavascriptInterface
        public void openImage(String img) {
            // Reuses the shared list and keeps only the tapped image, so the viewer opens with
            // exactly one picture at index 0.
            imgList.clear();
            imgList.add(img);
            Bundle mBundle = new Bundle();
            mBundle.putStringArrayList("images", (ArrayList<String>) imgList);
            mBundle.putInt("position", 0);
            ActivityLauncher.startActivityWithBundle(DetailAvtivity.this, ImageShowBigActivity.class, mBundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.detail));
        // Keeps the WebView's own pause and resume in step with the activity, next to the
        // analytics page timing.
        linkWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.detail));
        // Stops any comment or post voice when the screen leaves the foreground.
        AudioPlayer.getInstance().stop();
        KeyboardUtil.hideKeyboard(this);
        linkWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends event delivery to the @Subscribe methods, matching the register call in onCreate.
        EventBus.getInstance().unregister(this);
        // Detaches the WebView from its container before destroying it.
        webViewContainer.removeAllViews();
        if (linkWebView != null) {
            linkWebView.removeAllViews();
            linkWebView.destroy();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events reach the @Subscribe handlers only between this call and the unregister in
        // onDestroy.
        EventBus.getInstance().register(this);
    }

    private void startAnim() {
        voiceView.setBackgroundResource(R.drawable.bg_voice_focus);
        voiceImage.setImageResource(R.drawable.voice_from_icon);
        // The voice_from_icon resource must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) voiceImage.getDrawable();
        animationDrawable.start();
    }

    private void stopAnim() {
        // Guards the case where no animation has been started yet. The icon is then reset to its
        // still frame.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        voiceView.setBackgroundResource(R.drawable.bg_voice_nomal);
        voiceImage.setImageResource(R.drawable.chatfrom_voice_playing_f3);
    }

    private void startVoice(String voiceUrl, boolean isHot) {
        // The flag is set before play, so the next tap in onDetailCommentVoicePlay sees a voice as
        // playing.
        isPlaying = true;

        AudioPlayer.getInstance().play(voiceUrl, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the flags are cleared through pauseVoice. Because onError returns
                // false, MediaPlayer also calls this completion listener after an error.
                pauseVoice();
            }
        }, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        }, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts from the prepared callback through resume. The adapter refresh
                // below draws the playing state straight away.
                AudioPlayer.getInstance().resume();
            }
        });
        // The parameter isHot shadows the field and picks which list redraws its playing
        // indicator.
        if (isHot) {
            hotAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    private void pauseVoice() {
        isPlaying = false;
        AudioPlayer.getInstance().pause();
        clearVoicePlaying();
    }

    /**
     * Resets the playing flag on every comment and every reply in both lists, then redraws both.
     * hotAdapter must already exist.
     */
    private void clearVoicePlaying() {
        for (CommentEntity comment : mAdapter.getData()) {
            comment.setVoiceIsPlaying(false);
            List<CommentEntity> childs = comment.getChild();
            if (childs != null && childs.size() > 0) {
                for (CommentEntity child : childs) {
                    child.setVoiceIsPlaying(false);
                }
            }
        }
        mAdapter.notifyDataSetChanged();


        for (CommentEntity comment : hotAdapter.getData()) {
            comment.setVoiceIsPlaying(false);
            List<CommentEntity> childs = comment.getChild();
            if (childs != null && childs.size() > 0) {
                for (CommentEntity child : childs) {
                    child.setVoiceIsPlaying(false);
                }
            }
        }
        hotAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_weblink:
                Bundle mBundle = new Bundle();
                mBundle.putString("name", tag_Title);
                mBundle.putString("url", media_url);
                ActivityLauncher.startActivityWithBundle(this, HtmlActivity.class, mBundle);
                break;
            case R.id.ll_voice_info:
                // Starting or stopping the post voice always stops a playing comment voice first.
                if (isPlaying) {
                    pauseVoice();
                }
                // Toggles the post's own voice. Its completion listener returns the animation and
                // flag to idle, so the next tap starts playback again.
                if (contentPlaying) {
                    stopAnim();
                    contentPlaying = false;
                    AudioPlayer.getInstance().pause();
                } else {
                    startAnim();
                    contentPlaying = true;
                    AudioPlayer.getInstance().play(media_url, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            stopAnim();
                            contentPlaying = false;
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
                            AudioPlayer.getInstance().resume();
                        }
                    });
                }
                break;
            case R.id.iv_avater:
                Bundle dBundle = new Bundle();
                dBundle.putString("uid", tag_to_uid);
                ActivityLauncher.startActivityWithBundle(this, UserHomeActivity.class, dBundle);
                break;
            case R.id.ll_right:
                // The operate dialog opens with the current favorite state and the author uid.
                ItemOperateDialogFragment operateFragment = ItemOperateDialogFragment.newInstance(favoriteStatus, tag_to_uid);
                operateFragment.show(getSupportFragmentManager(), null);
                operateFragment.setOnOperateListener(new ItemOperateDialogFragment.OnOperateListener() {
                    @Override
                    public void onCopy() {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(contentText.getText().toString());
                        ToastUtil.showToastWithText(DetailAvtivity.this, "复制成功");
                    }

                    @Override
                    public void onShare() {
                        ShareHelper helper = new ShareHelper();
                        helper.share(mod_id, tag_id, tag_Title, tag_Title, tag_Cover);
                    }

                    @Override
                    public void onDelete() {
                        // Deletes the post itself. On success the presenter reaches
                        // removeCircleSuccess, which broadcasts and closes the page.
                        presenter.requestDelete(mod_id, tag_id, -1);
                    }

                    @Override
                    public void onFavorite() {
                        if (UserSession.isLogin()) {
                            presenter.requestFavorite(mod_id, tag_id, favoriteStatus, 1);
                        } else {
                            ActivityLauncher.startActivity(DetailAvtivity.this, LoginActivity.class);
                        }
                    }

                    @Override
                    public void onAuthor() {
                        if (UserSession.isLogin()) {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("uid", tag_to_uid);
                            mBundle.putString("from_uid", UserSession.getUid());
                            mBundle.putString("nick_name", nick_name);
                            ActivityLauncher.startActivityWithBundle(DetailAvtivity.this, ChatMessageActivity.class, mBundle);
                        } else {
                            ActivityLauncher.startActivity(DetailAvtivity.this, LoginActivity.class);
                        }

                    }
                });
                break;
            case R.id.ll_share:
                ShareHelper helper = new ShareHelper();
                helper.share(mod_id, tag_id, tag_Title, tag_Title, tag_Cover);
                break;
            case R.id.ll_down:
                if (UserSession.isLogin()) {
                    // A tread is allowed only while likeStatus is exactly "0". Null, as before any
                    // status has arrived, counts as liked and shows the toast.
                    if ("0".equals(likeStatus)) {
                        presenter.requestTread(mod_id, tag_id, treadStatus, tag_to_uid, tag_Cover, -1);
                    } else {
                        ToastUtil.showToastWithText(this, "内容已被点赞");
                    }
                } else {
                    ActivityLauncher.startActivity(this, LoginActivity.class);
                }
                break;
            case R.id.ll_up:
                if (UserSession.isLogin()) {
                    // The mirror rule for likes: only when treadStatus is exactly "0". Null or "1"
                    // shows the toast.
                    if ("0".equals(treadStatus)) {
                        presenter.requestLike(mod_id, tag_id, likeStatus, tag_to_uid, tag_Cover, -1);
                    } else {
                        ToastUtil.showToastWithText(this, "内容已被点踩");
                    }
                } else {
                    ActivityLauncher.startActivity(this, LoginActivity.class);
                }
                break;
            case R.id.tv_group:
                Bundle fBundle = new Bundle();
                fBundle.putString("group_id", group_id);
                fBundle.putString("group_name", group_name);
                ActivityLauncher.startActivityWithBundle(this, CircleMainActivity.class,fBundle);

                break;
            case R.id.ll_video_info://播放视频--先判断是否为wifi
                final Bundle videoBundle = new Bundle();
                videoBundle.putString("mod_id", mod_id);
                videoBundle.putString("tag_id", tag_id);
                videoBundle.putString("to_uid", tag_to_uid);
                videoBundle.putString("media_url", media_url);
                videoBundle.putString("media_title", tag_Title);
                videoBundle.putString("media_image", tag_Cover);
                videoBundle.putString("isLike", likeStatus);
                videoBundle.putString("likeCount", likeNumber);
                videoBundle.putString("isTread", treadStatus);
                videoBundle.putString("out_url", out_url);
                // The type follows the activity's mod_id: "7" gives 1, "16" or "9" gives 2, and
                // any other id leaves type out of the bundle.
                if ("7".equals(mod_id)) {
                    videoBundle.putInt("type", 1);
                } else if ("16".equals(mod_id) || "9".equals(mod_id)) {
                    videoBundle.putInt("type", 2);
                }
                // On Wi-Fi the player opens at once. Otherwise it opens only after the user
                // confirms mobile data; the bundle is final so the callback can reuse it.
                if (NetworkUtils.isWifi(this)) {
                    ActivityLauncher.startActivityWithBundle(this, VideoPlayActivity.class, videoBundle);
                } else {
                    ComfirmDialogFragment fragment = ComfirmDialogFragment.newInstance("无可用Wi-Fi，使用移动网络继续播放", "继续播放");
                    fragment.show(getSupportFragmentManager(), null);
                    fragment.setOnConfirmListener(new VoidCallback() {

                        @Override
                        public void onComplete() {
                            ActivityLauncher.startActivityWithBundle(DetailAvtivity.this, VideoPlayActivity.class, videoBundle);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshComment(int position) {
        // Removes the deleted row from the adapter that isHot names and hides the hot section once
        // it has no comments left.
        if (isHot) {
            hotAdapter.removeItem(position);
            hotAdapter.notifyDataSetChanged();
            hotLayout.setVisibility(hotAdapter.getData() != null && hotAdapter.getData().size() != 0 ? View.VISIBLE : View.GONE);
        } else {
            mAdapter.removeItem(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setCommentLikeStatus(int position, String status) {
        CommentEntity current;
        if (isHot) {
            current = hotAdapter.getData().get(position);
        } else {
            current = mAdapter.getData().get(position);
        }
        current.setComment_is_like(status);
        int count = Integer.parseInt(current.getComment_like_count());
        if ("0".equals(status)) {
            --count;
        } else {
            ++count;
        }
        current.setComment_like_count(String.valueOf(count));
        if (isHot) {
            hotAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetChanged();
        }
        EventBus.getInstance().post(new CommentLikeEvent(this.mod_id, this.tag_id, current.getId(), status, current.getComment_like_count()));
    }

    /**
     * Builds a new hot adapter on every call, replacing the old one and its listeners, and shows
     * the hot section only when the list is non-empty. Its handlers set isHot to true, so
     * callbacks that follow them index this adapter.
     */
    @Override
    public void setHotCommentList(List<CommentEntity> hotRemarks) {
        hotLayout.setVisibility(hotRemarks != null && hotRemarks.size() != 0 ? View.VISIBLE : View.GONE);
        hotRecycleView.setLayoutManager(new LinearLayoutManager(this));
        hotAdapter = new CommentAdapter(R.layout.item_comment, hotRemarks);
        hotAdapter.setIds(mod_id, tag_id);
        hotAdapter.setHasHeader(true);
        hotRecycleView.setAdapter(hotAdapter);
        hotAdapter.setPageSize(20, false);
        hotAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                isHot = true;
                CommentEntity entity = hotAdapter.getData().get(position);
                onDetailItemClick(entity, true);
            }
        });
        hotAdapter.setOnItemChildClickListener(new BaseRecycleAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecycleAdapter adapter, View view, int position) {
                isHot = true;
                CommentEntity entity = hotAdapter.getData().get(position);
                onDetailItemChildClick(entity, view, position);
            }
        });
        hotAdapter.setOnVoiceClickListener(new CommentAdapter.VoiceClickListener() {
            @Override
            public void onVoiceClick(int index, int childIndex) {
                onDetailCommentVoicePlay(index, childIndex, true);
            }
        });
        hotAdapter.setOnItemLongClickListener(new BaseRecycleAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                CommentEntity entity = hotAdapter.getData().get(position);
                if (entity.getUid().equals(UserSession.getUid())) {
                    isHot = true;
                    onDetailItemLongClick(entity, view, position);
                }
                return false;
            }
        });
    }

    @Subscribe
    public void commentCreateSuccess(CommentCreatedEvent event) {
        // Only a successful post triggers the scroll, the reload of the first page with flag 2 and
        // the count broadcast.
        if (event.success) {
            mRecyclerView.scrollToPosition(1);
            presenter.loadComments(this.mod_id, this.tag_id, 2);
            EventBus.getInstance().post(new CommentCountEvent(this.mod_id, this.tag_id));
        }

    }

    /**
     * Splits the comma list and picks the grid width: 1 image gives 1 column, 2 or 4 images give 2
     * columns, anything else gives 3. For example, 5 images give 3 columns. String.split drops
     * trailing empty items, so "a,b," yields two urls.
     */
    private void loadImageRecyclerView(String topic_url) {
        if (!TextUtils.isEmpty(topic_url)) {
            String[] imgArr = topic_url.split(",");
            if (imgArr != null && imgArr.length > 0) {

                List<String> imgList = new ArrayList<>(Arrays.asList(imgArr));

                final GridLayoutManager imageLayoutManager;
                if (imgList.size() == 1) {
                    imageLayoutManager = new GridLayoutManager(this, 1);
                } else if (imgList.size() == 2 || imgList.size() == 4) {
                    imageLayoutManager = new GridLayoutManager(this, 2);
                } else {
                    imageLayoutManager = new GridLayoutManager(this, 3);
                }

                imagesRecycleView.setLayoutManager(imageLayoutManager);
                ImageAdapter adapter = new ImageAdapter(R.layout.view_item_multi_image, imgList);
                adapter.setGridSpacing(20);
                imagesRecycleView.setAdapter(adapter);
            }
        }

    }


    @Subscribe
    public void updateCommentStatus(final CommentLikeChangedEvent event) {
        // The event says which list it belongs to, and hotAdapter must exist when isHot is set.
        List<CommentEntity> mDatas = event.isHot ? hotAdapter.getData() : mAdapter.getData();
        // Equal ids mean a top-level comment that is matched directly. Otherwise the parent is
        // found first and its replies are searched for the comment; the parent's getChild must not
        // be null for Observable.from.
        if (event.commentId.equals(event.parentId)) {
            Observable.from(mDatas)
                    .filter(new Func1<CommentEntity, Boolean>() {
                        @Override
                        public Boolean call(CommentEntity t) {
                            return event.commentId.equals(t.getId());
                        }
                    })
                    .subscribe(new Action1<CommentEntity>() {
                        @Override
                        public void call(CommentEntity t) {
                            t.setComment_is_like(event.likeStatus);
                            t.setComment_like_count(event.likeCount);
                            if (event.isHot) {
                                hotAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        } else {
            Observable.from(mDatas)
                    .filter(new Func1<CommentEntity, Boolean>() {
                        @Override
                        public Boolean call(CommentEntity t) {
                            return event.parentId.equals(t.getId());
                        }
                    })
                    .flatMap(new Func1<CommentEntity, Observable<CommentEntity>>() {
                        @Override
                        public Observable<CommentEntity> call(CommentEntity t) {
                            return Observable.from(t.getChild())
                                    .filter(new Func1<CommentEntity, Boolean>() {
                                        @Override
                                        public Boolean call(CommentEntity p) {
                                            return p.getId().equals(event.commentId);
                                        }
                                    });
                        }
                    })
                    .subscribe(new Action1<CommentEntity>() {
                        @Override
                        public void call(CommentEntity cm) {
                            cm.setComment_is_like(event.likeStatus);
                            cm.setComment_like_count(event.likeCount);
                            if (event.isHot) {
                                hotAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
        // Re-posts the change as a CommentLikeEvent so that screens listening for that type update
        // too.
        EventBus.getInstance().post(new CommentLikeEvent(event.modId, event.tagId, event.commentId, event.likeStatus, event.likeCount));
    }

    @Subscribe
    public void updateSharedCount(ShareCountEvent event) {
        // Parses the visible share count and adds one, e.g. "7" becomes "8". This holds only while
        // the text is a plain integer.
        int currentCount = Integer.parseInt(shareCountText.getText().toString()) + 1;
        shareCountText.setText(String.valueOf(currentCount));
    }
}
