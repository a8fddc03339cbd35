/*
 * Binds one image URL per grid cell and sizes each cell from the total number of images: one wide
 * 16:9 image, two or four images as a two-column 16:9 grid, and any other count as a three-column
 * square grid. When a saved SAVE_FLOW preference is set and the device is not on Wi-Fi, a
 * placeholder drawable is shown instead of loading the image. Tapping a cell opens
 * ImageShowBigActivity with the whole URL list and the tapped index.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.login.Prefs;
import com.lanvoro.androidaaa.util.DensityUtil;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.util.NetworkUtils;
import com.lanvoro.androidaaa.util.ScreenUtil;
import com.lanvoro.androidaaa.ui.activity.ImageShowBigActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseRecycleAdapter<String> {
    /**
     * Horizontal spacing in dp that is subtracted from the screen width before the cell width is
     * divided; it is read on every bind.
     */
    private int gridSpacing = 40;

    public ImageAdapter(int layoutId, List<String> datas) {
        super(layoutId, datas);
    }

    @Override
    protected void convert(final BaseViewHolder holder, String item) {

        ImageView imgItem = (ImageView) holder.getView(R.id.iv_image);

        int width = 0;
        int heigth = 0;
        // Worked example on a 1080 px wide screen where dp2px gives 3 px per dp, with the default
        // spacing of 40: one image is 1080-360=720 px wide and 405 px tall; two or four images are
        // (1080-144)/2=468 px wide and 263 px tall; any other count gives (1080-156)/3=308 px
        // square cells.
        if (getData().size() == 1) {
            //一张图片的情况
            width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 120);
            heigth= width * 9 / 16;
        } else if (getData().size() == 2 || getData().size() == 4) {
            //2或者4张图片的情况
            width = (ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, gridSpacing+8)) / 2;
            heigth= width * 9 / 16;
        } else {
            //其余数量图片的情况
            width = (ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, gridSpacing+12)) / 3;
            heigth= width;
        }

        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(width, heigth);
        cardParams.setMargins(DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 2));
        imgItem.setLayoutParams(cardParams);

        // The placeholder replaces the download only when both conditions hold: the preference is
        // true and the connection is not Wi-Fi.
        if (Prefs.getBoolean(context, "SAVE_FLOW", false) && !NetworkUtils.isWifi(context)) {
            imgItem.setImageResource(R.drawable.default_square_image);
        } else {
            ImageLoader.displayImage(context, ImageLoader.resizeImageUrl(item), imgItem);
        }
        holder.setVisible(R.id.iv_gif, item.endsWith(".gif"))
                .setOnClickListener(R.id.iv_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The cast requires getData() to be an ArrayList, otherwise it throws
                        // ClassCastException when the cell is tapped.
                        bundle.putStringArrayList("images", (ArrayList<String>) getData());
                        // The position is read when the cell is clicked, not when it is bound, so
                        // it still matches the tapped cell after rows move.
                        bundle.putInt("position", holder.getAdapterPosition());
                        Intent intent = new Intent(context, ImageShowBigActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
    }

    /**
     * Changes only the sizing of rows bound afterwards; rows already on screen keep their size
     * until they are bound again.
     */
    public void setGridSpacing(int spacing){
        this.gridSpacing = spacing;
    }
}
