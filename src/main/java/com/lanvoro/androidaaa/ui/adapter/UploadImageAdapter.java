/*
 * Shows picked images, given as local file paths, as square thumbnails a quarter of the screen
 * wide, each with a remove icon. A final item equal to "none" is drawn as an add tile instead,
 * with the remove icon hidden. The add tile and the remove icons both get a ClickAction from the
 * base adapter, so taps go through the base adapter's click handling.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.DensityUtil;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.util.ScreenUtil;

import java.io.File;
import java.util.List;

public class UploadImageAdapter extends BaseRecycleAdapter<String> {

    public UploadImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        ImageView iv_photo = (ImageView) holder.getView(R.id.iv_photo);

        // Each side is a quarter of the screen width in pixels, so a 1080 px wide screen gives 270
        // by 270 tiles; the params are set again on every bind.
        iv_photo.setLayoutParams(new RelativeLayout.LayoutParams(
                ScreenUtil.getScreenWidth(context) / 4, ScreenUtil.getScreenWidth(context) / 4));
        iv_photo.setPadding(DensityUtil.dp2px(context, 5.0F), DensityUtil.dp2px(context, 5.0F),
                DensityUtil.dp2px(context, 5.0F), DensityUtil.dp2px(context, 5.0F));

        // The add tile needs both conditions, so a "none" item at any position other than the last
        // is loaded as a file path.
        if (holder.getAdapterPosition() == getData().size() - 1 && item.equals("none")) {
            holder.setVisible(R.id.iv_remove, false);
            holder.setOnClickListener(R.id.iv_photo, new BaseRecycleAdapter.ClickAction());

            iv_photo.setImageResource(R.drawable.btn_add);
        } else {
            // item is read as a path on the device, not a URL, and the remove icon is made visible
            // again because a recycled row may have hidden it.
            ImageLoader.displayImage(context, new File(item), iv_photo);
            holder.setVisible(R.id.iv_remove, true);
            holder.setOnClickListener(R.id.iv_remove, new BaseRecycleAdapter.ClickAction());
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
