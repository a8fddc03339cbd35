/*
 * Binds the reply list screen: the first row is drawn on white with no divider, and later rows on
 * grey with a divider. Unlike the other comment adapters, it plays voice clips itself. A tap stops
 * any current clip, marks its entity and starts AudioPlayer. playVoice, stopVoice and
 * resetVoiceStates keep the voicePlaying field and the entities' flags in step. Every state change
 * calls notifyDataSetChanged, and convert then redraws each voice bar from its entity's flag.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.DateUtil;
import com.lanvoro.androidaaa.util.DensityUtil;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.entity.CommentEntity;
import com.lanvoro.androidaaa.tool.audio.AudioPlayer;
import com.lanvoro.androidaaa.ui.activity.ImageShowBigActivity;
import com.lanvoro.androidaaa.ui.activity.UserHomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 二级评论 详情列表 adapter
 */

public class CommentListAdapter extends BaseRecycleAdapter<CommentEntity> {
    public CommentListAdapter(int layoutResId, List<CommentEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final CommentEntity entity) {
        // Row 0 gets a white background and a transparent divider; every later row gets a light
        // grey background and a visible divider.
        holder.setBackgroundColor(R.id.ll_root, (holder.getAdapterPosition() == 0 ? Color.WHITE : 0xfff9f9f9))
                .setBackgroundColor(R.id.view_line, (holder.getAdapterPosition() == 0 ? 0 : 0xffeaeaeb))
                .setText(R.id.tv_name, entity.getNick_name())
                .setText(R.id.tv_time, DateUtil.formatDate(entity.getCreate_date(), "MM-dd HH:mm"))
                .setText(R.id.tv_content, entity.getContent())
                .setText(R.id.tv_comment_count, entity.getComment_like_count())
                .setTextColor(R.id.tv_comment_count, "0".equals(entity.getComment_is_like()) ? 0xffacacac : 0xffffa119)
                .setOnClickListener(R.id.iv_avater, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the commenter's profile with their uid; the context must be an
                        // Activity for this cast to succeed.
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", entity.getUid());
                        ActivityLauncher.startActivityWithBundle((Activity) context, UserHomeActivity.class, bundle);
                    }
                })
                .setClickAction(R.id.tv_comment_count, new ClickAction());
        // A like state of "0" picks the hollow icon and anything else the filled one. The bounds
        // are set because setCompoundDrawables draws with them.
        Drawable drawable;
        if ("0".equals(entity.getComment_is_like())) {
            drawable = context.getResources().getDrawable(R.drawable.ic_item_comment_up_un);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.ic_item_comment_up_on);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        TextView tv = (TextView) holder.getView(R.id.tv_comment_count);
        tv.setCompoundDrawables(null, null, drawable, null);

        //头像
        ImageLoader.displayAvatar(context, entity.getAvatar(), (ImageView) holder.getView(R.id.iv_avater));

        //图片
        LinearLayout ll_images = (LinearLayout) holder.getView(R.id.ll_images);
        // The image field is a comma-separated URL list; an empty or null field hides the strip.
        if (TextUtils.isEmpty(entity.getComment_img())) {
            ll_images.setVisibility(View.GONE);
        } else {
            ll_images.setVisibility(View.VISIBLE);
            final String[] images = entity.getComment_img().split(",");


            if (images != null && images.length > 0) {
                // Clears thumbnails left from the recycled row's previous binding so they don't
                // pile up.
                ll_images.removeAllViews();
                for (int i = 0; i < images.length; i++) {
                    RoundedImageView imageView = new RoundedImageView(context);
                    imageView.setCornerRadius(DensityUtil.dp2px(context, 4));
                    final int position = i;
                    // Each thumbnail is an 80dp square with 2dp margins and 4dp rounded corners.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 80), DensityUtil.dp2px(context, 80));
                    params.setMargins(DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 2));
                    imageView.setLayoutParams(params);
                    ImageLoader.displayImage(context, ImageLoader.resizeImageUrl(images[position]), imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // The viewer gets every URL and the tapped index, so it opens on the
                            // tapped image.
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
            ImageView iv_voice_play = (ImageView) holder.getView(R.id.iv_voice_play);
            // An empty duration shows as 0. Otherwise the value is parsed as an integer, so "07"
            // shows as 7" and a non-numeric value throws NumberFormatException.
            holder.setText(R.id.tv_voice_time, (TextUtils.isEmpty(entity.getComment_voice_time()) ? 0 : Integer.parseInt(entity.getComment_voice_time())) + "\"")
                    .setOnClickListener(R.id.ll_voice_info, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A tap on the clip that is already playing only stops it. Any other
                            // tap first stops whatever is playing, then marks this entity and
                            // plays it. The stop has to come first because resetVoiceStates clears
                            // every entity's flag and would undo the mark if it ran afterwards.
                            if (voicePlaying && entity.isVoiceIsPlaying()) {
                                //音频没有播放完毕,且播放，停止播放
                                stopVoice();
                            } else {
                                //播放,初始化其他语音播放状态
                                if (voicePlaying) {
                                    stopVoice();
                                }

                                entity.setVoiceIsPlaying(true);
                                //播放语音
                                playVoice(entity.getComment_voice());
                            }
                        }
                    });
            // Drawn from the entity's flag, which playVoice and stopVoice change before refreshing
            // the list.
            if (entity.isVoiceIsPlaying()) {
                //音频没有播放完,播放对应语音
                iv_voice_play.setImageResource(R.drawable.voice_from_icon);
                // voice_from_icon must be an AnimationDrawable resource, or this cast throws.
                AnimationDrawable drawable1 = (AnimationDrawable) iv_voice_play.getDrawable();
                drawable1.start();
            } else {
                //语音播放完毕,初始化语音
                iv_voice_play.setImageResource(R.drawable.voice_from_icon);
                AnimationDrawable drawable1 = (AnimationDrawable) iv_voice_play.getDrawable();
                drawable1.stop();
                iv_voice_play.setImageResource(R.drawable.chatfrom_voice_playing_f3);
            }
        } else {
            holder.setVisible(R.id.ll_voice_info, false);
        }
    }

    /**
     * True from playVoice until stopVoice. Together with an entity's flag, it tells a tap on the
     * playing clip apart from a tap on another clip.
     */
    private boolean voicePlaying;

    /**
     * 播放声音
     */
    private void playVoice(String url) {
        // Set before playback starts, so a tap during preparation is already treated as a stop or
        // a switch.
        voicePlaying = true;
        // Completion ends in stopVoice. onError returns false, which per MediaPlayer also runs the
        // completion listener, so an error resets the bars too. Once the clip is prepared,
        // playback is resumed through AudioPlayer.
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
            public void onPrepared(MediaPlayer mediaPlayer) {
                AudioPlayer.getInstance().resume();
            }

        });

        // Redraws the list so the tapped row's bar starts animating from its newly set flag.
        notifyDataSetChanged();

    }

    /**
     * Clears the adapter-wide flag, pauses the player and resets every row's visuals, in that
     * order.
     */
    private void stopVoice() {
        voicePlaying = false;
        AudioPlayer.getInstance().pause();
        resetVoiceStates();
    }

    private void resetVoiceStates() {
        // Clears the playing flag on every entity, not only the one that was playing, then redraws
        // all rows.
        for (CommentEntity entity : getData()) {
            entity.setVoiceIsPlaying(false);
        }
        notifyDataSetChanged();
    }

}
