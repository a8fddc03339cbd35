/*
 * Binds a user's comment row with the comment text, the commented topic rendered from HTML, the
 * group name, up to three comment thumbnails and a cover image. loadImages rebuilds the thumbnail
 * strip on each bind from the comma-separated image string. convert then picks how the cover is
 * shown from the topic's mod id.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.DensityUtil;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.util.ScreenUtil;
import com.lanvoro.androidaaa.entity.UserCommentEntity;

import java.util.List;

public class UserCommentAdapter extends BaseRecycleAdapter<UserCommentEntity> {

    public UserCommentAdapter(int layoutResId, List<UserCommentEntity> data) {
        super(layoutResId, data);
    }

    private void loadImages(BaseViewHolder holder, String urls) {
        // Rows are recycled, so thumbnails added for an earlier item are cleared before new ones
        // are added, also for an item without images.
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_images);
        linearLayout.removeAllViews();
        if (!TextUtils.isEmpty(urls)) {
            String[] images = urls.split(",");
            // A string made only of commas splits into an empty array. A string that starts with a
            // comma gives an empty first element, and then no thumbnails are added at all, even
            // when later parts hold URLs.
            if (images.length != 0 && !images[0].equals("")) {
                // Each thumbnail side is a third of the screen width minus 20 dp; on a 1080 px
                // screen at density 3 that is (1080 - 60) / 3 = 340 px.
                int layoutWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 20.0F);
                for (int i = 0; i < images.length; i++) {
                    // Only indexes 0 to 2 produce views, so a fourth URL or any later one is
                    // skipped.
                    if (i < 3) {
                        ImageView iv = new ImageView(context);
                        iv.setLayoutParams(new LinearLayout.LayoutParams(layoutWidth / 3, layoutWidth / 3));
                        // This padding is 5 raw pixels, not dp, so it looks thinner on dense
                        // screens.
                        iv.setPadding(5, 5, 5, 5);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.displayImage(context, images[i], iv);
                        linearLayout.addView(iv);
                    }
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, UserCommentEntity entity) {
        holder.setText(R.id.tv_content, entity.getContent())
                .setText(R.id.tv_title, Html.fromHtml(entity.getTopic_content()))
                .setText(R.id.tv_circle, entity.getGroup_name());

        // 加载图片
        loadImages(holder, entity.getComment_img());
        // Each branch sets the cover's visibility, so a recycled row never keeps the previous
        // item's state. getMod_id must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (entity.getMod_id()) {
            case "8":
            case "20":
                if (TextUtils.isEmpty(entity.getTopic_url())) {
                    holder.getView(R.id.iv_cover).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.iv_cover).setVisibility(View.VISIBLE);
                    // Only the first URL in the comma-separated list is shown as the cover.
                    String[] covers = entity.getTopic_url().split(",");
                    if (covers != null && covers.length > 0) {
                        ImageLoader.displayImage(context, covers[0], (ImageView) holder.getView(R.id.iv_cover));
                    }
                }
                break;
            case "9":
                // Mod id "9" always shows the cover, filled from the video picture.
                holder.getView(R.id.iv_cover).setVisibility(View.VISIBLE);
                ImageLoader.displayImage(context, entity.getVideo_pic(), (ImageView) holder.getView(R.id.iv_cover));
                break;
            case "12":
                // Mod id "12" hides the cover, the same as any unlisted mod id.
                holder.getView(R.id.iv_cover).setVisibility(View.GONE);
                break;
            default:
                holder.getView(R.id.iv_cover).setVisibility(View.GONE);
                break;
        }
    }
}
