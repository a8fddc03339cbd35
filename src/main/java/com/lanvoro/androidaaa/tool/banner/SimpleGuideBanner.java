/*
 * Builds each guide page as a FrameLayout holding a full-size, centre-cropped image taken from the
 * resource id at that position. Only the page at the last position also gets a button, centred at
 * the bottom, whose tap calls the registered listener. The listener is read only when the button
 * is tapped, so it can be set any time before that.
 */
package com.lanvoro.androidaaa.tool.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.lanvoro.androidaaa.R;

/**
 * The guide banner: one page per image resource id, and on the last page a button that tells the
 * listener the guide is finished.
 */
public class SimpleGuideBanner extends BaseIndicatorBanner<Integer, SimpleGuideBanner> {

    /**
     * Stays null until setBannerGuiderListener is called, and the click handler checks for null,
     * so the button does nothing without a listener.
     */
    private BannerGuiderListener bannerGuiderListener;

    public SimpleGuideBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerGuiderListener(BannerGuiderListener bannerGuiderListener) {
        this.bannerGuiderListener = bannerGuiderListener;
    }

    @Override
    public View onCreateItemView(int position) {
        FrameLayout page = new FrameLayout(mContext);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // getItem yields the Integer resource id for this page, and it is unboxed here, so a null
        // entry would throw.
        imageView.setImageResource(getItem(position));
        page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // getCount() - 1 is the last position: with three images, only position 2 gets the finish
        // button.
        if (position == getCount() - 1) {
            Button finishButton = new Button(mContext);
            finishButton.setText(R.string.guide_see);
            finishButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerGuiderListener != null) {
                        bannerGuiderListener.onGuideFinished();
                    }
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Lifts the button off the page's bottom edge by dp(48).
            params.bottomMargin = dp(48);
            page.addView(finishButton, params);
        }
        return page;
    }

    /**
     * Told when the guide's last page is left through its button.
     */
    public interface BannerGuiderListener {
        void onGuideFinished();
    }
}
