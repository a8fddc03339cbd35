/*
 * Shows a fixed list of pre-built views as ViewPager pages: instantiateItem adds the view at a
 * position to the container and returns that same view as the page's key. isViewFromObject then
 * matches by identity, and destroyItem removes the view again, so each page view lives in the
 * container only while the pager keeps it.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器
 */

public class GuideViewPagerAdapter extends PagerAdapter {
    private List<View> pages;

    /**
     * GuideViewPagerAdapter构造方法
     *
     * @param pages 页卡列表
     */
    public GuideViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    /**
     * 移除指定索引的页卡
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is taken from the list by position rather than from object, which works because
        // instantiateItem returned that same list entry as the key.
        container.removeView(pages.get(position));
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    /**
     * 返回所有页卡数目
     */
    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * 向容器中添加指定索引的页卡
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position), 0);
        return pages.get(position);
    }

    /**
     * 判断View和Object是否同一对象
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison is enough because the key returned by instantiateItem is the page
        // view itself.
        return view == object;
    }
}
