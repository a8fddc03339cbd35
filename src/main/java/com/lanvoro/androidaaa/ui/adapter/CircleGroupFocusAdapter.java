/*
 * Binds followed-group tiles, treating a group_id of "-1" as a special tile that shows the
 * ic_chat_add icon and a blue name instead of a loaded cover.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.widget.ImageView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.entity.GroupEntity;

import java.util.List;

public class CircleGroupFocusAdapter extends BaseRecycleAdapter<GroupEntity> {
    public CircleGroupFocusAdapter(int layoutResId, List<GroupEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupEntity item) {
        // Other groups load their cover from pic_url and use dark grey text. Both branches set the
        // image and the colour, so a recycled view never keeps the other branch's look.
        if ("-1".equals(item.getGroup_id())) {
            helper.setImageResource(R.id.iv_cover, R.drawable.ic_chat_add)
                    .setText(R.id.tv_name, item.getGroup_name())
                    .setTextColor(R.id.tv_name, 0XFF0DC3FF);
        } else {
            helper.setText(R.id.tv_name, item.getGroup_name())
                    .setTextColor(R.id.tv_name, 0XFF4A4A4A);

            ImageLoader.displayImage(context,
                    item.getPic_url(),
                    (ImageView) helper.getView(R.id.iv_cover));
        }
    }
}
