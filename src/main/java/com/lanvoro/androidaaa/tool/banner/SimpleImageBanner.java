/*
 * Builds each page as one centre-cropped ImageView and hands the picture of the event at that
 * position, together with that view, to ImageLoader.displayImage. No frame or overlay wraps the
 * image.
 */
package com.lanvoro.androidaaa.tool.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.lanvoro.androidaaa.entity.EventEntity;
import com.lanvoro.androidaaa.util.ImageLoader;

/**
 * The Find tab's banner: one page per event, each showing the event's picture.
 */
public class SimpleImageBanner extends BaseIndicatorBanner<EventEntity, SimpleImageBanner> {

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // getEvent_pic is called directly on the item, so every event in the list must be
        // non-null.
        ImageLoader.displayImage(mContext, getItem(position).getEvent_pic(), imageView);
        return imageView;
    }
}
