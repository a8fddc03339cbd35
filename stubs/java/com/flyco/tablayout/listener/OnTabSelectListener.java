/*
 * Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout, not served by any
 * registry): a small replacement written for this project. The app's screens implement it; the
 * stand-in SlidingTabLayout has no way to register it, as the app never does.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
