/*
 * Binds two kinds of group rows. Type 1 is a group entry with a follow button, and type 2 is the
 * search layout, whose only binding is its refresh button. Both buttons forward taps to the base
 * adapter's ClickAction.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.widget.ImageView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseMultiItemRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.entity.GroupEntity;

import java.util.List;

public class CircleGroupMultiAdapter extends BaseMultiItemRecycleAdapter<GroupEntity> {

    public CircleGroupMultiAdapter(List<GroupEntity> data) {
        super(data);
        registerItemType(1, R.layout.item_circle_group);
        registerItemType(2, R.layout.item_circle_group_search);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupEntity item) {
        switch (helper.getItemViewType()) {
            // Unlike CircleGroupAdapter, this follow button is always visible and only its label
            // changes with is_follow; its colour and background stay as the layout defines them.
            case 1:
                helper.setText(R.id.tv_title, item.getGroup_name())
                        .setText(R.id.tv_subscibe, item.getSubtitle())
                        .setText(R.id.btn_focus, "1".equals(item.getIs_follow()) ? "已关注" : "关注")
                        .setVisible(R.id.btn_focus, true)
                        .setOnClickListener(R.id.btn_focus, new ClickAction());

                ImageLoader.displayImage(context,
                        item.getPic_url(),
                        (ImageView) helper.getView(R.id.iv_cover));
                break;
            // The search row takes no data from the item; only the refresh tap is wired.
            case 2:
                helper.setOnClickListener(R.id.btn_refresh, new ClickAction());
                break;
        }
    }
}
