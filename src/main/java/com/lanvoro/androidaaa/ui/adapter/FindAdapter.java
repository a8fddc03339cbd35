/*
 * Binds each event entry to a row with its title and cover picture. The cover is loaded through
 * ImageLoader.displayAvatar, the call other adapters use for avatars, rather than displayImage.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.widget.ImageView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.entity.EventEntity;

import java.util.List;

/**
 * 发现更多adapter
 */

public class FindAdapter extends BaseRecycleAdapter<EventEntity> {
    public FindAdapter(int layoutResId, List<EventEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, EventEntity entity) {
        holder.setText(R.id.tv_name,entity.getEvent_title());
        ImageLoader.displayAvatar(context, entity.getEvent_pic(), (ImageView) holder.getView(R.id.iv_cover));
    }
}
