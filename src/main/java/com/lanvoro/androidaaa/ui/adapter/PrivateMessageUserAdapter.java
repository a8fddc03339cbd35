/*
 * Binds one row per private-message conversation partner: nickname, the latest message with a
 * speaker prefix, the formatted time, and an avatar.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.widget.ImageView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.DateUtil;
import com.lanvoro.androidaaa.util.ImageLoader;
import com.lanvoro.androidaaa.entity.PrivateMessageEntity;

import java.util.List;

public class PrivateMessageUserAdapter extends BaseRecycleAdapter<PrivateMessageEntity> {
    public PrivateMessageUserAdapter(int layoutId, List<PrivateMessageEntity> datas) {
        super(layoutId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, PrivateMessageEntity item) {
        // Status "0" gives the prefix 对我说： and any other status gives 我：. For example, status "0"
        // with content "hi" shows 对我说：hi.
        holder.setText(R.id.tv_nickname, item.getNick_name())
                .setText(R.id.tv_is_content, ("0".equals(item.getStatus()) ? "对我说：" : "我：") + item.getContent())
                .setText(R.id.tv_time, DateUtil.formatDate(item.getCreate_date(), "MM-dd HH:mm"));
        ImageLoader.displayAvatar(context, item.getAvatar(), (ImageView) holder.getView(R.id.iv_avater));
    }
}
