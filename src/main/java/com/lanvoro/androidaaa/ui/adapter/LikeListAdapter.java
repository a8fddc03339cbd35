/*
 * Fills each row with a user's nickname, a fans count followed by the suffix 粉丝, and an avatar.
 * Taps on the avatar go to a ClickAction from the base adapter.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.widget.ImageView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.entity.LikeUserEntity;

import java.util.List;

public class LikeListAdapter extends BaseRecycleAdapter<LikeUserEntity> {

    public LikeListAdapter(int layoutId, List<LikeUserEntity> datas) {
        super(layoutId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, LikeUserEntity item) {
        holder.setText(R.id.tv_name, item.getNick_name())
                .setText(R.id.tv_fans, item.getFans_num() + "粉丝")
        ;

        ImageLoader.displayAvatar(context, item.getAvatar(), (ImageView) holder.getView(R.id.iv_avater));

        // A new ClickAction is attached on every bind, so a recycled row never keeps a listener
        // from its earlier item.
        holder.setClickAction(R.id.iv_avater, new ClickAction());
    }
}
