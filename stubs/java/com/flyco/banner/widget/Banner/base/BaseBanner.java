/*
 * Stand-in for FlycoBanner's BaseBanner (com.flyco.banner, not served by any registry): a small
 * replacement written for this project. A RelativeLayout with a ViewPager showing one page per
 * item of setSource, each made by the subclass's onCreateItemView, and a bar along the bottom for
 * the subclass's indicator. Auto scroll moves to the next page every five seconds through a
 * Handler, wrapping from the last page to the first. E is the item type, T the concrete banner
 * that the chained setters return.
 */
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {

    private static final long SCROLL_PERIOD = 5000;

    protected Context mContext;
    /** The items from setSource. */
    protected List<E> mDatas = new ArrayList<E>();

    private final ViewPager viewPager;
    private final LinearLayout bar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Set by startScroll; goOnScroll only resumes a started scroll. */
    private boolean autoScroll;
    private OnItemClickL onItemClickL;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % getCount());
                handler.postDelayed(this, SCROLL_PERIOD);
            }
        }
    };

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;

        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentIndicator(position);
            }
        });

        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bar, barParams);
    }

    /** Makes the page for the item at this position. */
    public abstract View onCreateItemView(int position);

    /** Makes the indicator shown in the bottom bar for the current items, or null for none. */
    protected abstract View onCreateIndicator();

    /** Marks the page at this position as the current one in the indicator. */
    protected abstract void setCurrentIndicator(int position);

    protected E getItem(int position) {
        return mDatas.get(position);
    }

    protected int getCount() {
        return mDatas.size();
    }

    /** Shows one page per item, from the first. */
    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        mDatas = list;
        viewPager.setAdapter(new BannerAdapter());
        bar.removeAllViews();
        View indicator = onCreateIndicator();
        if (indicator != null) {
            bar.addView(indicator);
        }
        setCurrentIndicator(0);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setTransformerClass(Class<? extends ViewPager.PageTransformer> transformerClass) {
        try {
            viewPager.setPageTransformer(true, transformerClass.newInstance());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return (T) this;
    }

    /** Padding of the bottom bar, in dp. */
    @SuppressWarnings("unchecked")
    public T barPadding(float left, float top, float right, float bottom) {
        bar.setPadding(dp(left), dp(top), dp(right), dp(bottom));
        return (T) this;
    }

    /** Starts auto scroll; with fewer than two pages there is nothing to scroll. */
    public void startScroll() {
        autoScroll = true;
        scheduleScroll();
    }

    public void pauseScroll() {
        handler.removeCallbacks(scrollTask);
    }

    /** Resumes auto scroll after pauseScroll, if startScroll was called. */
    public void goOnScroll() {
        if (autoScroll) {
            scheduleScroll();
        }
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        this.onItemClickL = onItemClickL;
    }

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void scheduleScroll() {
        handler.removeCallbacks(scrollTask);
        if (getCount() > 1) {
            handler.postDelayed(scrollTask, SCROLL_PERIOD);
        }
    }

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View item = onCreateItemView(position);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickL != null) {
                        onItemClickL.onItemClick(position);
                    }
                }
            });
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
