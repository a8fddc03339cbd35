/*
 * Binds each reply inside a comment. A row shows the name, the date as month-day hour:minute, the
 * content, and a like count with a like icon at its right edge. It also shows a strip of image
 * thumbnails and an optional voice bar. Clicks on the like count and voice bar are wired through
 * the base adapter's ClickAction, and the enclosing CommentAdapter picks out the voice bar by its
 * id. Playback does not happen here; the entity's playing flag, set elsewhere, only decides
 * whether the bar animates.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
import com.lanvoro.androidaaa.util.DateUtil;
import com.lanvoro.androidaaa.util.DensityUtil;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.entity.CommentEntity;
import com.lanvoro.androidaaa.ui.activity.ImageShowBigActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 二级评论 adapter
 */

public class CommentChildAdapter extends BaseRecycleAdapter<CommentEntity> {

    public CommentChildAdapter(int layoutResId, List<CommentEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final CommentEntity entity) {
        // The divider is drawn for every reply except the one at position size minus one, so with
        // three replies only position 2 has none.
        holder.setText(R.id.tv_name, entity.getNick_name())
                .setText(R.id.tv_time, DateUtil.formatDate(entity.getCreate_date(), "MM-dd HH:mm"))
                .setText(R.id.tv_content, entity.getContent())
                .setText(R.id.tv_comment_count, entity.getComment_like_count())
                .setTextColor(R.id.tv_comment_count, "0".equals(entity.getComment_is_like()) ? 0xffacacac : 0xffffa119)
                .setClickAction(R.id.tv_comment_count, new ClickAction())
                .setBackgroundColor(R.id.view_line, (holder.getAdapterPosition() != getData().size() - 1 ? 0xffeaeaeb : 0));
        Drawable drawable;
        // A like state of "0" picks the hollow icon; any other value picks the filled one.
        if ("0".equals(entity.getComment_is_like())) {
            drawable = context.getResources().getDrawable(R.drawable.ic_item_comment_up_un);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.ic_item_comment_up_on);
        }
        // setCompoundDrawables draws with the drawable's bounds, so they are set to its minimum
        // size first, or the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        TextView tv = (TextView) holder.getView(R.id.tv_comment_count);
        // The icon sits to the right of the count text and replaces any left, top or bottom
        // drawable.
        tv.setCompoundDrawables(null, null, drawable, null);

        //图片
        LinearLayout ll_images = (LinearLayout) holder.getView(R.id.ll_images);
        // The image field is a comma-separated URL list; an empty or null field hides the strip.
        if (TextUtils.isEmpty(entity.getComment_img())) {
            ll_images.setVisibility(View.GONE);
        } else {
            ll_images.setVisibility(View.VISIBLE);
            final String[] images = entity.getComment_img().split(",");

            if (images != null && images.length > 0) {
                // Clears thumbnails left from the recycled row's earlier binding before adding
                // this reply's.
                ll_images.removeAllViews();
                for (int i = 0; i < images.length; i++) {
                    RoundedImageView imageView = new RoundedImageView(context);
                    imageView.setCornerRadius(DensityUtil.dp2px(context, 4));
                    final int position = i;
                    // Thumbnails are 80dp squares with 2dp margins and 4dp rounded corners.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 80), DensityUtil.dp2px(context, 80));
                    params.setMargins(DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 2));
                    imageView.setLayoutParams(params);
                    ImageLoader.displayImage(context, ImageLoader.resizeImageUrl(images[position]), imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // The viewer gets every URL and the tapped index.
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
            // A double quote is appended right after the stored duration, e.g. "12" shows as 12".
            holder.setText(R.id.tv_voice_time, entity.getComment_voice_time() + "\"")
                    .setClickAction(R.id.ll_voice_info, new ClickAction());
            // The flag alone decides the visuals: this row starts the animation when the flag is
            // set, and otherwise stops it and shows a still frame.
            if (entity.isVoiceIsPlaying()) {
                //音频没有播放完,播放对应语音
                holder.setBackgroundResource(R.id.view_voice_bar, R.drawable.bg_voice_focus);
                iv_voice_play.setImageResource(R.drawable.voice_from_icon);
                // voice_from_icon must be an AnimationDrawable resource, or this cast throws.
                AnimationDrawable drawable1 = (AnimationDrawable) iv_voice_play.getDrawable();
                drawable1.start();
            } else {
                //语音播放完毕,初始化语音
                holder.setBackgroundResource(R.id.view_voice_bar, R.drawable.bg_voice_nomal);
                iv_voice_play.setImageResource(R.drawable.voice_from_icon);
                AnimationDrawable drawable1 = (AnimationDrawable) iv_voice_play.getDrawable();
                drawable1.stop();
                iv_voice_play.setImageResource(R.drawable.chatfrom_voice_playing_f3);
            }
        } else {
            holder.setVisible(R.id.ll_voice_info, false);
        }
    }
}
