/*
 * Binds a row for one of the user's own comments: the comment text, the topic title parsed as
 * HTML, the group name, up to three comment images, and a cover picked by the item's mod_id.
 * Comment images are built as views on each bind into the ll_images container after it is cleared.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.DensityUtil;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.util.ScreenUtil;
import com.lanvoro.androidaaa.entity.UserCommentEntity;

import java.util.List;

public class MineCommentAdapter extends BaseRecycleAdapter<UserCommentEntity> {
    public MineCommentAdapter(int layoutId, List<UserCommentEntity> datas) {
        super(layoutId, datas);
    }

    /**
     * Fills ll_images from a comma-separated URL string, making one rounded, center-cropped square
     * per URL for at most the first three URLs.
     */
    private void loadCommentImages(BaseViewHolder holder, String images){
        // Rows are recycled, so ll_images is cleared first, also for a comment without images.
        LinearLayout commentImageLayout = (LinearLayout) holder.getView(R.id.ll_images);
        commentImageLayout.removeAllViews();
        if (!TextUtils.isEmpty(images)){
            final String[] imgs = images.split(",");
            // Example: "," splits to an empty array and ",a" gives a leading empty string; in both
            // cases no image is added.
            if (imgs.length == 0 || imgs[0].equals("")) return;
            // Each square is a third of the screen width less 20 dp, so three squares fill that
            // width; for example a 1080 px screen at 3 px per dp gives (1080-60)/3=340 px.
            int screenwidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 20);
            for (int i = 0; i < imgs.length; i++) {
                // URLs after the third are skipped, but the loop still runs through the whole
                // array.
                if (i < 3) {
                    RoundedImageView cardImage = new RoundedImageView(context);
                    cardImage.setCornerRadius(DensityUtil.dp2px(context, 4));
                    cardImage.setLayoutParams(new LinearLayout.LayoutParams(screenwidth / 3, screenwidth / 3));
                    cardImage.setPadding(5, 5, 5, 5);
                    cardImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.displayImage(context, imgs[i], cardImage);
                    commentImageLayout.addView(cardImage);
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, UserCommentEntity item) {
        holder.setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_title, Html.fromHtml(item.getTopic_content()))
                .setText(R.id.tv_circle, item.getGroup_name());

        loadCommentImages(holder, item.getComment_img());
        // mod_id must not be null, because a switch on a null String throws NullPointerException.
        // Modules 8 and 20 use the first topic URL as the cover, 9 uses the video picture, and
        // every other value hides the cover.
        switch (item.getMod_id()) {
            case "8":
            case "20":{
                // An empty topic_url hides the cover; otherwise only the first of its
                // comma-separated URLs is shown.
                if (TextUtils.isEmpty(item.getTopic_url())){
                    holder.getView(R.id.iv_cover).setVisibility(View.GONE);
                }else {
                    holder.getView(R.id.iv_cover).setVisibility(View.VISIBLE);
                    final String[] imgs = item.getTopic_url().split(",");
                    if (imgs!=null && imgs.length > 0){
                        ImageLoader.displayImage(context, imgs[0], (ImageView) holder.getView(R.id.iv_cover));
                    }
                }
            }
            break;
            case "9": // 视频
                holder.getView(R.id.iv_cover).setVisibility(View.VISIBLE);
                ImageLoader.displayImage(context, item.getVideo_pic(), (ImageView) holder.getView(R.id.iv_cover));
                break;
            case "12":
                holder.getView(R.id.iv_cover).setVisibility(View.GONE);
                break;
            default:
                holder.getView(R.id.iv_cover).setVisibility(View.GONE);
                break;
        }
    }
}
