/*
 * Stand-in for FlycoBanner's BaseIndicatorBanner (com.flyco.banner, not served by any registry): a
 * small replacement written for this project. A BaseBanner whose indicator is a row of small
 * rounded marks, one per page; the current page's mark is white, the others translucent, and the
 * select animation, if set, plays on the mark that becomes current. Sizes are in dp and apply to
 * the indicator made by the next setSource.
 */
package com.flyco.banner.widget.Banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.banner.anim.BaseAnimator;
import com.flyco.banner.widget.Banner.base.BaseBanner;

public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {

    private static final int SELECTED_COLOR = 0xFFFFFFFF;
    private static final int UNSELECTED_COLOR = 0x88FFFFFF;

    private float indicatorWidth = 6;
    private float indicatorHeight = 6;
    private float indicatorGap = 8;
    private float indicatorCornerRadius = 3;
    private Class<? extends BaseAnimator> selectAnimClass;

    private LinearLayout indicators;

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public T setIndicatorWidth(float indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setIndicatorGap(float indicatorGap) {
        this.indicatorGap = indicatorGap;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setIndicatorCornerRadius(float indicatorCornerRadius) {
        this.indicatorCornerRadius = indicatorCornerRadius;
        return (T) this;
    }

    /** The animation played on the mark of the page that becomes current. */
    @SuppressWarnings("unchecked")
    public T setSelectAnimClass(Class<? extends BaseAnimator> selectAnimClass) {
        this.selectAnimClass = selectAnimClass;
        return (T) this;
    }

    @Override
    protected View onCreateIndicator() {
        indicators = new LinearLayout(mContext);
        indicators.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < getCount(); i++) {
            View mark = new View(mContext);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(dp(indicatorCornerRadius));
            shape.setColor(UNSELECTED_COLOR);
            mark.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(indicatorWidth),
                    dp(indicatorHeight));
            params.leftMargin = i == 0 ? 0 : dp(indicatorGap);
            indicators.addView(mark, params);
        }
        return indicators;
    }

    @Override
    protected void setCurrentIndicator(int position) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            View mark = indicators.getChildAt(i);
            ((GradientDrawable) mark.getBackground()).setColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
            if (i == position && selectAnimClass != null) {
                try {
                    selectAnimClass.newInstance().playOn(mark);
                } catch (Exception e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
    }
}
