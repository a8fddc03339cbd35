/*
 * Stand-in for FlycoBanner's FadeSlideTransformer (com.flyco.banner, not served by any registry):
 * a small replacement written for this project. Pages slide as usual and fade as they leave the
 * middle.
 */
package com.flyco.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FadeSlideTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
