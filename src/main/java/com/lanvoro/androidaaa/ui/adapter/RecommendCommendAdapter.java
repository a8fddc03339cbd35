/*
 * Binds a comment row made of three parts: a two-colored nickname:content line with a like
 * control, a strip of 80 dp thumbnails built on each bind from a comma-separated image string, and
 * an optional voice bar. The voice bar's look depends on the item's playing flag. Tapping a
 * thumbnail opens ImageShowBigActivity with all the comment's image URLs and the tapped index,
 * while taps on the like area and the voice bar go to ClickAction instances.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.DensityUtil;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.entity.CommentEntity;
import com.lanvoro.androidaaa.ui.activity.ImageShowBigActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecommendCommendAdapter extends BaseRecycleAdapter<CommentEntity> {
    public RecommendCommendAdapter(int layoutId, List<CommentEntity> datas) {
        super(layoutId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentEntity item) {

        if (item != null) {
            // The nickname and content are joined with one colon; the spans below rely on the
            // colon sitting right after the nickname.
            String commenttitle = item.getNick_name() + ":" + item.getContent();
            SpannableStringBuilder builder = new SpannableStringBuilder(commenttitle);
            ForegroundColorSpan googcommentColor = new ForegroundColorSpan(context.getResources().getColor(R.color.godcomment_nickname));
            ForegroundColorSpan googcommentColor2 = new ForegroundColorSpan(context.getResources().getColor(R.color.godcomment_content));

            //setSpan的第二个参数为开始位置，第三个参数为结束位置
            builder.setSpan(googcommentColor, 0, item.getNick_name().length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // For nickname "Ann" and content "hi", the text "Ann:hi" is 6 long: the first span
            // covers 0..4 ("Ann:") and this one covers 4..6 ("hi"). EXCLUSIVE_INCLUSIVE lets text
            // typed at a span's end take its color.
            builder.setSpan(googcommentColor2, item.getNick_name().length() + 1, commenttitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.setText(R.id.tv_comment_content, builder)
                    .setText(R.id.tv_comment_up_count, item.getComment_like_count())
                    .setImageResource(R.id.iv_comment_up, "0".equals(item.getComment_is_like()) ? R.drawable.ic_item_comment_up_un : R.drawable.ic_item_comment_up_on)
                    .setClickAction(R.id.ll_comment_up, new ClickAction());
        }

        LinearLayout commentImageLayout = (LinearLayout) holder.getView(R.id.ll_images);
        // With no comment images the container is only hidden, not cleared, so its old thumbnails
        // stay inside it but cannot be seen.
        if (TextUtils.isEmpty(item.getComment_img())){
            commentImageLayout.setVisibility(View.GONE);
        }else {
            commentImageLayout.setVisibility(View.VISIBLE);
            final String[] images = item.getComment_img().split(",");
            if (images!=null && images.length > 0){
                // Thumbnails are rebuilt on every bind, so the container is emptied first to avoid
                // adding images on top of those from a recycled row.
                commentImageLayout.removeAllViews();
                for (int i=0;i<images.length;i++) {
                    RoundedImageView cardImage = new RoundedImageView(context);
                    cardImage.setCornerRadius(DensityUtil.dp2px(context, 4));
                    // Each thumbnail is a fixed 80 dp square with a 2 dp margin on every side,
                    // whatever the number of images.
                    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 80), DensityUtil.dp2px(context, 80));
                    layoutparams.setMargins(DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 2));
                    cardImage.setLayoutParams(layoutparams);
                    // The thumbnail loads the resized URL, while the viewer below gets the URLs
                    // exactly as they appear in the comma-separated string.
                    ImageLoader.displayImage(context, ImageLoader.resizeImageUrl(images[i]), cardImage);

                    // A final copy of the loop index lets each click listener remember its own
                    // thumbnail index.
                    final int position = i;
                    cardImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("images", new ArrayList<String>(Arrays.asList(images)));
                            bundle.putInt("position", position);
                            Intent intent = new Intent(context, ImageShowBigActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                    commentImageLayout.addView(cardImage);
                }
            }
        }

        // The voice bar is shown only when a voice URL is present, and it shows the clip length
        // followed by a double quote mark, for example 12".
        if (!TextUtils.isEmpty(item.getComment_voice())) {
            holder.setVisible(R.id.ll_voice_info, true);
            //设置语音播放控件的值
            ImageView imageView = ((ImageView) holder.getView(R.id.iv_voice_play));
            holder.setText(R.id.tv_voice_time, item.getComment_voice_time()+"\"")
                    .setClickAction(R.id.ll_voice_info, new ClickAction());
            // The playing flag selects the focused bar and starts the frame animation.
            // voice_from_icon must be an animation drawable, or the cast throws
            // ClassCastException.
            if (item.isVoiceIsPlaying()) {
                holder.setBackgroundResource(R.id.view_voice_bar, R.drawable.bg_voice_focus);
                imageView.setImageResource(R.drawable.voice_from_icon);
                ((AnimationDrawable) imageView.getDrawable()).start();
            } else {
                holder.setBackgroundResource(R.id.view_voice_bar, R.drawable.bg_voice_nomal);
                // When not playing, the animation is set and stopped and then replaced with a
                // single still frame, so the row never shows a running animation from an earlier
                // bind.
                imageView.setImageResource(R.drawable.voice_from_icon);
                ((AnimationDrawable) imageView.getDrawable()).stop();
                imageView.setImageResource(R.drawable.chatfrom_voice_playing_f3);
            }
        } else {
            holder.setVisible(R.id.ll_voice_info, false);
        }
    }
}
