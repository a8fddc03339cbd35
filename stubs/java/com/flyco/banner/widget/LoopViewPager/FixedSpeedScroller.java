/*
 * Stand-in for FlycoBanner's FixedSpeedScroller (com.flyco.banner, not served by any registry): a
 * small replacement written for this project. A Scroller whose every scroll takes the same time,
 * for a ViewPager whose scroller is swapped for it.
 */
package com.flyco.banner.widget.LoopViewPager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {

    private final int duration;

    /** duration: the time of every scroll, in milliseconds. */
    public FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
        super(context, interpolator);
        this.duration = duration;
    }

    /** Scroller's four-argument startScroll comes here too. */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
