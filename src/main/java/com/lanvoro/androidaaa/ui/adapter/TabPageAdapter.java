/*
 * Supplies a fixed list of fragments as ViewPager tabs, with each tab's title taken from the same
 * index of a parallel array. The number of tabs follows the fragment list.
 */
package com.lanvoro.androidaaa.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tab页的Fragment适配器
 */
public class TabPageAdapter extends FragmentPagerAdapter {

    // 相应Tab的Fragment
    private final List<Fragment> fragments;
    // 顶部Tab标题
    private final String[] titles;

    /**
     * titles must have at least as many entries as fragments, because getPageTitle indexes the
     * array with every position up to the fragment count.
     */
    public TabPageAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The stored fragment instance itself is returned, so the list must hold the fragments in
        // tab order.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }



}
