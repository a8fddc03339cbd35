/*
 * Binds a mixed feed of posts into a RecyclerView. It picks one of four row layouts by item type,
 * fills the shared header, counters and action buttons, then fills the body for that type: an
 * image grid, a video cover or a voice clip. Flags set through setDisplayOptions choose card or
 * flat styling, choose whether the group name or the time shows, and decide whether up to three
 * comments are nested under each post. Voice playback for posts and comments goes through one
 * AudioPlayer singleton. The adapter-wide voicePlaying flag and each entity's isVoiceIsPlaying
 * flag record what is playing, and each start or stop redraws the list so convert updates the play
 * animation.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseMultiItemRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.login.Prefs;
import com.lanvoro.androidaaa.share.ShareHelper;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.DateUtil;
import com.lanvoro.androidaaa.util.DensityUtil;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.util.NetworkUtils;
import com.lanvoro.androidaaa.util.ScreenUtil;
import com.lanvoro.androidaaa.util.StringUtil;
import com.lanvoro.androidaaa.entity.CircleListEntity;
import com.lanvoro.androidaaa.entity.CommentEntity;
import com.lanvoro.androidaaa.tool.audio.AudioPlayer;
import com.lanvoro.androidaaa.ui.activity.CircleMainActivity;
import com.lanvoro.androidaaa.ui.activity.DetailAvtivity;
import com.lanvoro.androidaaa.ui.activity.UserHomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CircleAdapter extends BaseMultiItemRecycleAdapter<CircleListEntity> {

    /**
     * Display flags read by convert and bindComments; the defaults give card rows with the group
     * name and no comments, and hasHeaderItem only shifts the position reported to
     * OnCommentUpListener.
     */
    private boolean showGroupName = true;
    private boolean cardStyle = true;
    private boolean showComments = false;
    private boolean hasHeaderItem = false;

    /**
     * Types 1, 2, 3 and 5 get the image-text, video, voice and preitem layouts; convert returns at
     * once for type 5, so that layout receives no data.
     */
    public CircleAdapter(List<CircleListEntity> data) {
        super(data);
        registerItemType(1, R.layout.item_general_list_image_text);
        registerItemType(2, R.layout.item_general_list_video);
        registerItemType(3, R.layout.item_general_list_voice);
        registerItemType(5, R.layout.item_general_list_preitem);
    }

    /**
     * Picks the share image: the video still when mod_id is "7", otherwise the first entry of the
     * comma-separated topic_url list as StringUtil.getFirstCsvItem returns it.
     */
    private String getCoverUrl(CircleListEntity entity) {
        String coverUrl;
        if ("7".equals(entity.getMod_id())) {
            coverUrl = entity.getVideo_pic();
        } else {
            coverUrl = StringUtil.getFirstCsvItem(entity.getTopic_url());
        }
        return coverUrl;
    }

    /**
     * Static, so a single pair of Y coordinates is shared by the touch listeners of every image
     * grid in the process; the tap test compares the latest up with the latest down.
     */
    private static int touchDownY;
    private static int touchUpY;

    /**
     * Fills a post's image grid from the comma-separated topic_url, or hides the grid when
     * topic_url is empty. The column count follows the image count: 1 image gives 1 column, 2 or 4
     * give 2 columns (so 4 sit as a 2x2 block), and any other count gives 3. The context must be
     * an Activity because the tap handler casts it.
     */
    public static void setupTopicImages(final Context context, RecyclerView recyclerView, final CircleListEntity entity, boolean cardStyle) {
        if (TextUtils.isEmpty(entity.getTopic_url())) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            String[] imgUrlArray = entity.getTopic_url().split(",");
            if (imgUrlArray != null && imgUrlArray.length > 0) {
                List<String> imageUrls = new ArrayList<>(Arrays.asList(imgUrlArray));
                GridLayoutManager layoutManager;
                if (imageUrls.size() == 1) {
                    layoutManager = new GridLayoutManager(context, 1);
                } else if (imageUrls.size() == 2 || imageUrls.size() == 4){
                    layoutManager = new GridLayoutManager(context, 2);
                } else {
                    layoutManager = new GridLayoutManager(context, 3);
                }
                recyclerView.setLayoutManager(layoutManager);
                // A new ImageAdapter is built on every bind; only the flat style adds 20 spacing
                // between cells.
                ImageAdapter imageAdapter = new ImageAdapter(R.layout.view_item_multi_image, imageUrls);
                if (!cardStyle) {
                    imageAdapter.setGridSpacing(20);
                }
                recyclerView.setAdapter(imageAdapter);

                // Taps on the grid are detected from raw touches: a release within 10 pixels
                // vertically of the press counts as a tap and opens DetailAvtivity with the post's
                // tag_id and mod_id. For example, down at 300 and up at 306 opens it, while up at
                // 340 is treated as a scroll. Returning false leaves the event to the
                // RecyclerView, so scrolling still works.
                recyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()){
                            case MotionEvent.ACTION_DOWN:
                                touchDownY = (int) event.getY();
                                break;
                            case MotionEvent.ACTION_UP:
                                touchUpY = (int) event.getY();
                                //判断滑动和点击的标准
                                if (Math.abs(Math.abs(touchUpY) - Math.abs(touchDownY)) < 10) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("tag_id", entity.getTopic_id());
                                    bundle.putString("mod_id", entity.getMod_id());
                                    ActivityLauncher.startActivityWithBundle((Activity) context, DetailAvtivity.class, bundle);
                                }
                                break;
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Shows the comment block only when the post has comments, listing at most the first three
     * through a subList view, so 5 comments show indexes 0 to 2. Tapping a child view of a comment
     * opens the post's detail screen; item clicks are split by the clicked view id into the like
     * callback and voice playback.
     */
    private void bindComments(final BaseViewHolder holder, final CircleListEntity entity) {
        if (entity.getComments() == null || entity.getComments().size() <= 0) {
            holder.setVisible(R.id.ll_comment_info, false);
        } else {
            holder.setVisible(R.id.ll_comment_info, true);
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_comment);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            RecommendCommendAdapter recommendCommendAdapter = new RecommendCommendAdapter(R.layout.item_general_list_comment_child,
                    entity.getComments().size() > 3 ? entity.getComments().subList(0, 3) : entity.getComments());
            recyclerView.setAdapter(recommendCommendAdapter);

            recommendCommendAdapter.setOnItemChildClickListener(new BaseRecycleAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(View view, int i) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tag_id", entity.getTopic_id());
                    bundle.putString("mod_id", entity.getMod_id());
                    ActivityLauncher.startActivityWithBundle((Activity) context, DetailAvtivity.class, bundle);
                }
            });

            recommendCommendAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseRecycleAdapter adapter, View view, int position) {
                    // This entity is the tapped CommentEntity and hides the post parameter for the
                    // rest of the handler.
                    CommentEntity entity = (CommentEntity) adapter.getData().get(position);
                    if (view.getId() == R.id.ll_comment_up) {
                        if (commentUpListener != null) {
                            // Reports the post's adapter position, minus one when a header row
                            // sits above the data; for example, adapter position 4 with a header
                            // reports 3.
                            commentUpListener.onCommentUp(entity, hasHeaderItem ? holder.getAdapterPosition() - 1 : holder.getAdapterPosition());
                        }
                    } else if (view.getId() == R.id.ll_voice_info) {
                        // Tapping the clip that is playing stops it. Otherwise any other clip is
                        // stopped first, because stopVoice clears every playing flag, and only
                        // then is this comment marked and started, so its new flag is not wiped.
                        if (voicePlaying && entity.isVoiceIsPlaying()) {
                            stopVoice();
                        } else {
                            //如果有其他的语音播放
                            if (voicePlaying) {
                                stopVoice();
                            }
                            entity.setVoiceIsPlaying(true);
                            playVoice(entity.getComment_voice());
                        }
                    }
                }
            });
        }
    }

    /**
     * One flag for the whole adapter, true from playVoice until stopVoice; together with an
     * entity's own flag it tells whether a tap is on the clip now playing.
     */
    private boolean voicePlaying;

    /**
     * Starts the URL on the shared AudioPlayer, calls stopVoice when the clip completes and
     * resumes the player once it is prepared. The caller must set the entity's playing flag
     * beforehand, since the redraw here is what makes convert start that row's animation.
     */
    private void playVoice(String url) {
        voicePlaying = true;
        AudioPlayer.getInstance().play(url, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopVoice();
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
        notifyDataSetChanged();
    }

    /**
     * Pauses the shared player rather than releasing it, drops the adapter flag, then clears every
     * entity flag so no row keeps animating after the redraw.
     */
    private void stopVoice() {
        voicePlaying = false;
        AudioPlayer.getInstance().pause();
        clearVoicePlayingState();
    }

    /**
     * Resets the playing flag on every post and on every comment of every post, including comments
     * beyond the three shown, then redraws the whole list.
     */
    private void clearVoicePlayingState() {
        List<CircleListEntity> dataList = getData();
        for (CircleListEntity entity : dataList) {
            entity.setVoiceIsPlaying(false);
            if (entity.getComments()!=null&&entity.getComments().size() > 0) {
                List<CommentEntity> commentEntities = entity.getComments();
                for (CommentEntity commentEntity : commentEntities) {
                    commentEntity.setVoiceIsPlaying(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder holder, final CircleListEntity entity) {
        switch (holder.getItemViewType()) {
            case 5:
                return;
        }

        // Card style gives the root margins of 10, 10, 10 and 0 dp with the card background; flat
        // style gives 0, 0, 0 and 10 dp with the plain selector, in the order
        // ScreenUtil.setMargins takes them.
        if (cardStyle) {
            ScreenUtil.setMargins(holder.getView(R.id.ll_root),
                    DensityUtil.dp2px(context, 10),
                    DensityUtil.dp2px(context, 10),
                    DensityUtil.dp2px(context, 10),
                    DensityUtil.dp2px(context, 0));
            holder.setBackgroundRes(R.id.ll_root, R.drawable.card_selector_item);
        } else {
            ScreenUtil.setMargins(holder.getView(R.id.ll_root),
                    0,
                    0,
                    0,
                    DensityUtil.dp2px(context, 10));
            holder.setBackgroundRes(R.id.ll_root, R.drawable.selector_item);
        }

        ImageLoader.displayAvatar(context, entity.getAvatar(), (ImageView) holder.getView(R.id.iv_avater));
        // tv_group and tv_time show one at a time: true shows the blue group link, false the
        // relative time. The title is topic_title when mod_id is "20" and topic_content otherwise,
        // rendered as HTML. The up count turns orange whenever is_likes is not "0", and the down
        // count turns blue whenever is_tread is not "0"; the icons switch only on "1". Down, up
        // and more taps go to BaseRecycleAdapter.ClickAction rather than being handled here.
        holder.setText(R.id.tv_name, entity.getNick_name())
                .setText(R.id.tv_group, Html.fromHtml("发自<font color='#58acfd'>" + entity.getGroup_name() + "</font>"))
                .setVisible(R.id.tv_group, showGroupName)
                .setVisible(R.id.tv_time, !showGroupName)
                .setText(R.id.tv_time, DateUtil.getRelativeTime(entity.getCreate_date()))
                .setText(R.id.tv_title, Html.fromHtml("20".equals(entity.getMod_id()) ? entity.getTopic_title() : entity.getTopic_content()))
                .setText(R.id.tv_comment_count, StringUtil.formatCount(entity.getComment_count()))
                .setText(R.id.tv_share_count, StringUtil.formatCount(entity.getShare_count()))
                .setText(R.id.tv_down_count, StringUtil.formatCount(entity.getTread_num()))
                .setText(R.id.tv_up_count, StringUtil.formatCount(entity.getLikes_count()))
                .setTextColor(R.id.tv_up_count, "0".equals(entity.getIs_likes()) ? 0XFFACACAC : 0XFFFFA119)
                .setTextColor(R.id.tv_down_count, !"0".equals(entity.getIs_tread()) ? 0XFF58ACFD : 0XFFACACAC)
                .setImageResource(R.id.iv_up, "1".equals(entity.getIs_likes()) ? R.drawable.ic_item_up_on : R.drawable.ic_item_up_un)
                .setImageResource(R.id.iv_down, "1".equals(entity.getIs_tread()) ? R.drawable.ic_item_down_on : R.drawable.ic_item_down_un)
                .setOnClickListener(R.id.iv_avater, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", entity.getUid());
                        ActivityLauncher.startActivityWithBundle((Activity) context, UserHomeActivity.class, bundle);
                    }
                })
                .setOnClickListener(R.id.tv_group, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("group_id", entity.getGroup_id());
                        bundle.putString("group_name", entity.getGroup_name());
                        ActivityLauncher.startActivityWithBundle((Activity) context, CircleMainActivity.class, bundle);
                    }
                })
                .setOnClickListener(R.id.ll_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ShareHelper().share(entity.getMod_id(),
                                entity.getTopic_id(),
                                "20".equals(entity.getMod_id()) ? entity.getTopic_title() : entity.getTopic_content(),
                                entity.getTopic_content(),
                                getCoverUrl(entity));
                    }
                })
                .setOnClickListener(R.id.ll_down, new BaseRecycleAdapter.ClickAction())
                .setOnClickListener(R.id.ll_up, new BaseRecycleAdapter.ClickAction())
                .setOnClickListener(R.id.iv_more, new BaseRecycleAdapter.ClickAction());

        if (showComments) {
            bindComments(holder, entity);
        }

        // Media width is the screen width less 40 dp in card style or 20 dp flat; for a 1080 px
        // screen at density 3 that is 1080 - 120 = 960 px in card style.
        int screenWidth = ScreenUtil.getScreenWidth((Context) context);
        int imageWidth = screenWidth - DensityUtil.dp2px(context, cardStyle ? 40 : 20);
        switch (holder.getItemViewType()) {
            case 1:
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_image);
                setupTopicImages(context, recyclerView, entity, cardStyle);
                break;
            case 2:
                holder.setText(R.id.tv_danmu_count, entity.getBarrage_count());
                ImageView imageView = (ImageView) holder.getView(R.id.iv_video_cover);
                // Video covers keep a 16:9 box, so a 960 px width gives 960 * 9 / 16 = 540 px
                // height. With the SAVE_FLOW preference on and no network, a local placeholder
                // replaces the download.
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageWidth * 9 / 16));
                if (Prefs.getBoolean(context, "SAVE_FLOW", false) && !NetworkUtils.isNetworkAvailable(context)) {
                    imageView.setImageResource(R.drawable.default_square_image);
                } else {
                    ImageLoader.displayImage(context, entity.getVideo_pic(), imageView);
                }
                holder.setOnClickListener(R.id.ll_video_info, new BaseRecycleAdapter.ClickAction());
                break;
            case 3:
                final ImageView ivPlay = (ImageView) holder.getView(R.id.iv_voice_play);
                // An empty voice_time is shown as 0, and "12" shows as 12 followed by a double
                // quote. The value is parsed as an int, so a non-numeric time throws
                // NumberFormatException.
                String time = TextUtils.isEmpty(entity.getVoice_time()) ? "0" : entity.getVoice_time();
                holder.setText(R.id.tv_voice_time,
                        Integer.parseInt(time)+ "\"")
                        .setOnClickListener(R.id.ll_voice_info, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the clip that is playing stops it; otherwise any playing
                                // clip is stopped first, so its flags are cleared before this post
                                // is marked and started.
                                if (voicePlaying && entity.isVoiceIsPlaying()) {
                                    stopVoice();
                                } else {
                                    //如果有其他的语音播放
                                    if (voicePlaying) {
                                        stopVoice();
                                    }
                                    entity.setVoiceIsPlaying(true);
                                    playVoice(entity.getVoice_url());
                                }
                            }
                        });

                // voice_from_icon is set in both branches so that getDrawable returns the
                // AnimationDrawable the cast needs. A playing row starts the animation; an idle
                // row stops it and then shows the static chatfrom_voice_playing_f3 frame.
                if (entity.isVoiceIsPlaying()) {
                    holder.setBackgroundRes(R.id.view_voice_bar, R.drawable.bg_voice_focus);
                    ivPlay.setImageResource(R.drawable.voice_from_icon);
                    AnimationDrawable anim = (AnimationDrawable) ivPlay.getDrawable();
                    anim.start();
                } else {
                    holder.setBackgroundRes(R.id.view_voice_bar, R.drawable.bg_voice_nomal);
                    ivPlay.setImageResource(R.drawable.voice_from_icon);
                    AnimationDrawable anim = (AnimationDrawable) ivPlay.getDrawable();
                    anim.stop();
                    ivPlay.setImageResource(R.drawable.chatfrom_voice_playing_f3);
                }
                break;
        }
    }

    /**
     * Receives like taps on nested comments; with no listener set, those taps do nothing.
     */
    public void setOnCommentUpListener(OnCommentUpListener listener) {
        commentUpListener = listener;
    }

    private OnCommentUpListener commentUpListener;

    /**
     * Only stores the flags, so rows already bound keep their old look until they are bound again;
     * call this before setting data, or refresh afterwards.
     */
    public void setDisplayOptions(boolean showGroupName, boolean cardStyle, boolean showComments, boolean hasHeaderItem) {
        this.showGroupName = showGroupName;
        this.cardStyle = cardStyle;
        this.showComments = showComments;
        this.hasHeaderItem = hasHeaderItem;
    }

    /**
     * The position is the post's index in the data list when hasHeaderItem matches the list, since
     * one header row is subtracted.
     */
    public interface OnCommentUpListener {
        void onCommentUp(CommentEntity entity, int position);
    }
}
