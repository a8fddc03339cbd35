/*
 * Binds each pinned circle row by putting the topic title into the title text view and setting a
 * left icon on it that is 28 dp wide and 18 dp tall.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseRecycleAdapter;
import com.lanvoro.androidaaa.base.BaseViewHolder;
import com.lanvoro.androidaaa.util.DensityUtil;
import com.lanvoro.androidaaa.entity.CircleListEntity;

import java.util.List;

public class TopCircleAdapter extends BaseRecycleAdapter<CircleListEntity> {

    public TopCircleAdapter(int layoutResId, List<CircleListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CircleListEntity entity) {
        holder.setText(R.id.title, entity.getTopic_title());
        TextView textView = (TextView) holder.getView(R.id.title);
        // The icon drawable is fetched from the application resources again on every bind, through
        // the App singleton rather than the adapter's own context.
        Drawable topic = App.getInstance().getResources().getDrawable(R.drawable.ic_top_circle);
        // setCompoundDrawables draws the icon with the bounds already set on the drawable, so
        // these bounds decide its size; dp2px turns 28 dp and 18 dp into pixels for the current
        // screen density.
        topic.setBounds(0, 0, DensityUtil.dp2px(App.getInstance().getApplicationContext(), 28.0F), DensityUtil.dp2px(App.getInstance().getApplicationContext(), 18.0F));
        textView.setCompoundDrawables(topic, null, null, null);
    }
}
