/*
 * Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout, not served by any
 * registry): a small replacement written for this project. A HorizontalScrollView with a row of
 * title TextViews bound to a ViewPager: tapping a title selects its page, and the selected page's
 * title is highlighted. Each title can show a small dot. Views are built in code; XML attributes
 * other than the standard ones are ignored.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {

    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int UNSELECTED_COLOR = 0xFF999999;
    private static final int DOT_COLOR = 0xFFF43530;

    private final LinearLayout tabsContainer;
    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateTabSelection(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Builds one tab per title and follows the pager's page from now on. */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        // Unlike FlycoTabLayout, which throws IllegalStateException when the pager or its adapter
        // is null, when the titles are empty or when their count differs from the page count, this
        // stub makes none of these checks: a null pager or null titles fails with a
        // NullPointerException, and a mismatched count is accepted.
        viewPager = vp;
        viewPager.addOnPageChangeListener(pageChangeListener);

        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            tabsContainer.addView(createTab(i, titles[i]), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabSelection(viewPager.getCurrentItem());
    }

    public void setCurrentTab(int currentTab, boolean smoothScroll) {
        viewPager.setCurrentItem(currentTab, smoothScroll);
        updateTabSelection(currentTab);
    }

    /** Shows the small dot on this tab. */
    public void showDot(int position) {
        dotAt(position).setVisibility(View.VISIBLE);
    }

    /** Hides the dot on this tab. */
    public void hideMsg(int position) {
        dotAt(position).setVisibility(View.GONE);
    }

    private View createTab(final int position, String title) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setPadding(dp(10), 0, dp(10), 0);
        tab.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        View dot = new View(context);
        GradientDrawable dotShape = new GradientDrawable();
        dotShape.setShape(GradientDrawable.OVAL);
        dotShape.setColor(DOT_COLOR);
        dot.setBackground(dotShape);
        dot.setVisibility(View.GONE);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(6), dp(6),
                Gravity.TOP | Gravity.RIGHT);
        dotParams.topMargin = dp(8);
        dotParams.rightMargin = dp(4);
        tab.addView(dot, dotParams);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the tab already selected does nothing here, while FlycoTabLayout passes
                // it to its OnTabSelectListener as onTabReselect.
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        return tab;
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView titleView = (TextView) ((FrameLayout) tabsContainer.getChildAt(i)).getChildAt(0);
            boolean selected = i == position;
            titleView.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            titleView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private View dotAt(int position) {
        return ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
