/*
 * Binds each followed user to a row showing their nickname, fan count and avatar, the avatar
 * loaded through ImageLoader.displayAvatar.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.widget.ImageView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.entity.UserEntity;

import java.util.List;

/**
 * 关注用户 adapter
 */

public class FocusAdapter extends BaseRecycleAdapter<UserEntity> {
    public FocusAdapter(int layoutResId, List<UserEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserEntity entity) {

        // The fan count is joined directly to the 粉丝 suffix with no space, so a count of 12 shows
        // as 12粉丝.
        holder.setText(R.id.tv_name, entity.getNick_name())
                .setText(R.id.tv_fans, entity.getFans_num()+"粉丝");

        ImageLoader.displayAvatar(context, entity.getAvatar(), (ImageView) holder.getView(R.id.iv_avater));

    }
}
