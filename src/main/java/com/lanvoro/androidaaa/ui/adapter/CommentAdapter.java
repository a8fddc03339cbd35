/*
 * Binds top-level comments to rows: reply text with a colored target nickname, relative time, like
 * count and state, attached images, a voice clip bar and a nested list of replies. Voice taps are
 * not played here. They go through VoiceClickListener with the comment's index and a reply index,
 * so the host owns playback and sets each entity's playing flag before the list is rebound. The
 * nested list gets a fresh CommentChildAdapter on every bind, and setIds supplies the module and
 * topic ids that a reply tap passes to the reply list screen.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.DateUtil;
import com.lanvoro.androidaaa.util.DensityUtil;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.entity.CommentEntity;
import com.lanvoro.androidaaa.ui.activity.CommentListActivity;
import com.lanvoro.androidaaa.ui.activity.ImageShowBigActivity;
import com.lanvoro.androidaaa.ui.activity.UserHomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 评论 adapter
 */

public class CommentAdapter extends BaseRecycleAdapter<CommentEntity> {
    /**
     * Receives voice taps from this list and from its nested reply lists; it must be set through
     * setOnVoiceClickListener before any voice bar is tapped.
     */
    private VoiceClickListener voiceClickListener;
    /**
     * The module and topic ids are set by setIds and read only when a reply row is tapped, to be
     * passed on to the reply list screen.
     */
    private String modId;
    private String topicId;
    /**
     * Decides how an adapter position becomes the index sent to voiceClickListener: true sends it
     * unchanged, false subtracts one.
     */
    private boolean hasHeader = false;

    public CommentAdapter(int layoutResId, List<CommentEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final CommentEntity entity) {
        if (entity != null) {
                SpannableStringBuilder spStr;
                // A comment with no reply target shows its content as is; otherwise the text
                // becomes the two-character reply prefix, the target nickname, a colon and the
                // content.
                if(TextUtils.isEmpty(entity.getTo_nick_name())){
                    spStr = new SpannableStringBuilder(entity.getContent());
                }else {
                    String str = "回复"+entity.getTo_nick_name() + ":" + entity.getContent();
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.reply));
                    spStr = new SpannableStringBuilder(str);
                    // The prefix is two characters, so the nickname sits at indices 2 to length+2.
                    // For nickname "Tom" the span covers 2..5, and the colon at index 5 keeps the
                    // default color.
                    spStr.setSpan(colorSpan,2, entity.getTo_nick_name().length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                // A like state of "0" selects grey text and the hollow icon; any other value, null
                // included, selects orange and the filled icon. The like row is wired with the
                // base adapter's ClickAction instead of a local listener.
                holder.setText(R.id.tv_name, entity.getNick_name())
                    .setText(R.id.tv_time, DateUtil.getRelativeTime(entity.getCreate_date()))
                    .setText(R.id.tv_content, spStr)
                    //赞
                    .setText(R.id.tv_comment_count, entity.getComment_like_count())
                    .setTextColor(R.id.tv_comment_count, "0".equals(entity.getComment_is_like()) ? 0xffacacac : 0xffffa119)
                    .setImageResource(R.id.iv_comment_like, "0".equals(entity.getComment_is_like()) ? R.drawable.ic_item_comment_up_un : R.drawable.ic_item_comment_up_on)
                    .setOnClickListener(R.id.iv_avater, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the commenter's profile with their uid. The context is cast to
                            // Activity, so the adapter must be bound with an Activity context.
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", entity.getUid());
                            ActivityLauncher.startActivityWithBundle((Activity) context, UserHomeActivity.class, bundle);
                        }
                    })
                    .setClickAction(R.id.ll_comment_like, new ClickAction());
        }

        //头像
        ImageLoader.displayAvatar(context, entity.getAvatar(), (ImageView) holder.getView(R.id.iv_avater));

        //图片
        final LinearLayout ll_images = (LinearLayout) holder.getView(R.id.ll_images);
        // An empty or null image field hides the strip. Otherwise the field is a comma-separated
        // URL list with one thumbnail each, e.g. "a.jpg,b.jpg" yields two thumbnails.
        if (TextUtils.isEmpty(entity.getComment_img())) {
            ll_images.setVisibility(View.GONE);
        } else {
            ll_images.setVisibility(View.VISIBLE);
            final String[] images = entity.getComment_img().split(",");

            if (images != null && images.length > 0) {
                // Rows are recycled, so thumbnails from the previous binding are removed first;
                // without this the strip would keep growing on every rebind.
                ll_images.removeAllViews();
                for (int i = 0; i < images.length; i++) {
                    RoundedImageView imageView = new RoundedImageView(context);
                    imageView.setCornerRadius(DensityUtil.dp2px(context, 4));
                    // Captured per iteration so each thumbnail's click reports its own index.
                    final int position = i;

                    // Each thumbnail is an 80dp square with 2dp margins on every side, converted
                    // to pixels for the current screen density.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 80), DensityUtil.dp2px(context, 80));
                    params.setMargins(DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 2));
                    imageView.setLayoutParams(params);
                    // Only the displayed thumbnail goes through resizeImageUrl; the click hands
                    // the unmodified URL list to the viewer.
                    ImageLoader.displayImage(context, ImageLoader.resizeImageUrl(images[position]), imageView);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // The viewer receives the whole image list plus the tapped index, so
                            // it can open on that image and page through the rest.
                            bundle.putStringArrayList("images", new ArrayList<>(Arrays.asList(images)));
                            bundle.putInt("position", position);
                            Intent intent = new Intent(context, ImageShowBigActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });

                    ll_images.addView(imageView);
                }
            }
        }


        // 语音
        if (!TextUtils.isEmpty(entity.getComment_voice())) {
            holder.setVisible(R.id.ll_voice_info, true);
            holder.setText(R.id.tv_voice_time, entity.getComment_voice_time() + "\"")
                    .setOnClickListener(R.id.ll_voice_info, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the comment's index with -1 as the child index, marking a
                            // tap on the comment's own clip rather than on a reply. The position
                            // is read at click time, so it reflects any moves since binding; with
                            // hasHeader false, adapter position 3 is reported as 2.
                            voiceClickListener.onVoiceClick(hasHeader ? holder.getAdapterPosition() : (holder.getAdapterPosition() - 1), -1);
                        }
                    });
            ImageView iv_voice_play = (ImageView) holder.getView(R.id.iv_voice_play);

            // Only the entity's flag drives these visuals, and each bind recomputes them, so the
            // host must flip the flag and refresh the list to change them.
            if (entity.isVoiceIsPlaying()) {
                //音频没有播放完,播放对应语音
                holder.setBackgroundResource(R.id.view_voice_bar, R.drawable.bg_voice_focus);
                iv_voice_play.setImageResource(R.drawable.voice_from_icon);
                // voice_from_icon must be an AnimationDrawable resource, or this cast throws.
                AnimationDrawable drawable = (AnimationDrawable) iv_voice_play.getDrawable();
                drawable.start();
            } else {
                //语音播放完毕,初始化语音
                holder.setBackgroundResource(R.id.view_voice_bar, R.drawable.bg_voice_nomal);
                iv_voice_play.setImageResource(R.drawable.voice_from_icon);
                AnimationDrawable drawable = (AnimationDrawable) iv_voice_play.getDrawable();
                // The idle case stops the animation and then swaps in a single still frame, so the
                // bar shows a static icon.
                drawable.stop();
                iv_voice_play.setImageResource(R.drawable.chatfrom_voice_playing_f3);
            }
        } else {
            holder.setVisible(R.id.ll_voice_info, false);
        }


        // 评论的回复
        if (entity.getChild() != null && entity.getChild().size() > 0) {
            // When replies exist, the divider under the comment is made transparent and the nested
            // list is shown instead.
            holder.setVisible(R.id.rv_child, true).setBackgroundColor(R.id.view_line, 0);
            RecyclerView rv_child_comment = (RecyclerView) holder.getView(R.id.rv_child);
            List<CommentEntity> child = entity.getChild();
            rv_child_comment.setLayoutManager(new LinearLayoutManager(context));
            // A new child adapter and layout manager are created on every bind, so no reply list
            // state survives rebinding.
            CommentChildAdapter child_adapter = new CommentChildAdapter(R.layout.item_comment_child, child);
            rv_child_comment.setAdapter(child_adapter);
            child_adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tapping any reply opens the full reply list for the parent comment, not for
                    // the tapped reply. modId and topicId stay null unless setIds was called
                    // first.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", entity);
                    bundle.putString("mod_id", modId);
                    bundle.putString("topic_id", topicId);
                    bundle.putString("comment_id", entity.getId());
                    ActivityLauncher.startActivityWithBundle((Activity) context, CommentListActivity.class, bundle);
                }
            });
            child_adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseRecycleAdapter adapter, View view, int position) {
                    // The child adapter registers its voice bar with setClickAction, and this
                    // check keeps only that view's clicks. The reply index is sent as the child
                    // position together with the parent's index.
                    if(view.getId() == R.id.ll_voice_info){
                        voiceClickListener.onVoiceClick(hasHeader ? holder.getAdapterPosition() : (holder.getAdapterPosition() - 1), position);
                    }
                }
            });

        } else {
            // With no replies, the divider is transparent only when the adapter position equals
            // the data size. With five comments that is position 5, which is the last comment when
            // one row comes before them.
            holder.setVisible(R.id.rv_child, false).setBackgroundColor(R.id.view_line, (holder.getAdapterPosition() != getData().size() ? 0xffeaeaeb : 0));
        }

    }


    /**
     * Implemented by the host, which plays the clip; childPosition is -1 for the comment itself
     * and the reply index otherwise.
     */
    public interface VoiceClickListener {
        void onVoiceClick(int position, int childPosition);
    }

    public void setOnVoiceClickListener(VoiceClickListener voiceClickListener) {
        this.voiceClickListener = voiceClickListener;
    }

    /**
     * These ids are forwarded to the reply list screen when a reply is tapped, so they must be set
     * before replies are opened.
     */
    public void setIds(String modId, String topicId) {
        this.modId = modId;
        this.topicId = topicId;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

}
