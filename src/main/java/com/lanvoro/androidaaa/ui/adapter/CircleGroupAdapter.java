/*
 * Binds group rows with a title, subtitle, round cover and a follow button. The button's label,
 * text colour and background all follow is_follow, where "1" means followed. The button can be
 * hidden through setHideFocus, and its taps go to the base adapter's ClickAction.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.widget.ImageView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.entity.GroupEntity;

import java.util.List;

public class CircleGroupAdapter extends BaseRecycleAdapter<GroupEntity> {

    /**
     * False by default, so the follow button shows unless setHideFocus(true) is called.
     */
    private boolean hideFocus;

    public CircleGroupAdapter(int layoutResId, List<GroupEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupEntity item) {
        // is_follow "1" gives the 已关注 label in gold on the followed background; any other value,
        // null included, gives 关注 in white on the normal background.
        helper.setText(R.id.tv_title, item.getGroup_name())
                .setText(R.id.tv_subscibe, item.getSubtitle())
                .setText(R.id.btn_focus, "1".equals(item.getIs_follow()) ? "已关注" : "关注")
                .setTextColor(R.id.btn_focus, "1".equals(item.getIs_follow()) ? 0XFFFDC941 : 0XFFFFFFFF)
                .setBackgroundRes(R.id.btn_focus, "1".equals(item.getIs_follow()) ? R.drawable.btn_focus_already : R.drawable.btn_focus)
                .setVisible(R.id.btn_focus, !hideFocus)
                .setOnClickListener(R.id.btn_focus, new ClickAction());

        ImageLoader.displayAvatarWithTransform(context,
                item.getPic_url(),
                (ImageView) helper.getView(R.id.iv_cover),
                R.drawable.default_circle_image, R.drawable.default_circle_image);
    }

    /**
     * Does not refresh; call it before binding or notify the adapter afterwards.
     */
    public void setHideFocus(boolean hideFocus) {
        this.hideFocus = hideFocus;
    }
}
