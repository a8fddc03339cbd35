/*
 * Runs a four-page introduction. The ViewPager pages are blank views, and the visible artwork sits
 * in four overlaid layouts, one per page. initTitleWidget finds every view, highlights the first
 * dot, sets up the pager and plays the first page's entry animation. During a drag, onPageScrolled
 * pushes the current page's pictures off screen in step with the finger. onPageSelected then shows
 * only the chosen page's layout, plays its entry animation and moves the dot highlight. The see
 * button opens MainActivity and closes the guide.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flyco.banner.widget.LoopViewPager.FixedSpeedScroller;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.ui.adapter.GuideViewPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NewGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * 定义ViewPager对象
     */
    ViewPager viewPager;
    /**
     * 定义一个ArrayList来存放View
     */
    private List<View> guideViews;

    /**
     * 底部小点的图片
     */
    private ImageView[] dotViews;
    /**
     * 底部小点的总布局
     */
    LinearLayout dotLayout;

    private int currentPage;

    /**
     * Index of the highlighted dot. It starts at 0 to match the dot selected in initTitleWidget,
     * so the first page change clears the right one.
     */
    private int lastPosition = 0;
    RelativeLayout firstLayout;
    RelativeLayout secondLayout;
    RelativeLayout thirdLayout;
    RelativeLayout fourthLayout;
    ImageView firstImage;
    ImageView firstImage2;
    ImageView firstImage3;
    ImageView firstText;
    ImageView secondImage;
    ImageView secondImage2;
    ImageView secondImage3;
    ImageView secondText;
    ImageView thirdImage;
    ImageView thirdImage2;
    ImageView thirdImage3;
    ImageView thirdText;
    ImageView fourthImage;
    ImageView fourthText;

    Button seeButton;

    public NewGuideActivity() {
    }

    /**
     * FloatEvaluator returns start + offset * (end - start), so each view moves linearly from 0 to
     * 1500 pixels as offset goes from 0 to 1. image heads up-right, image2 up-left, image3
     * down-right and text left. At offset 0.2, image sits at (300, -300). At offset 0 every view
     * is back in place, which resets them when a drag returns to the page.
     */
    private void applyPageScrollOffset(float offset, ImageView image, ImageView image2, ImageView image3, ImageView text){
        FloatEvaluator floatEvaluator = new FloatEvaluator();
        image.setTranslationX(floatEvaluator.evaluate(offset, 0, 1500));
        image.setTranslationY(floatEvaluator.evaluate(offset, 0, -1500));
        image2.setTranslationX(floatEvaluator.evaluate(offset, 0, -1500));
        image2.setTranslationY(floatEvaluator.evaluate(offset, 0, -1500));
        image3.setTranslationX(floatEvaluator.evaluate(offset, 0, 1500));
        image3.setTranslationY(floatEvaluator.evaluate(offset, 0, 1500));
        text.setTranslationX(floatEvaluator.evaluate(offset, 0, -1500));
    }

    /**
     * 初始化引导界面
     */
    public void initGuidePages() {
        // The four pages are empty placeholder views: the pager only supplies swiping and page
        // indices, and the content lives in the overlaid layouts.
        guideViews = new ArrayList<>();
        guideViews.add(new View(this));
        guideViews.add(new View(this));
        guideViews.add(new View(this));
        guideViews.add(new View(this));
        GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(guideViews);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        //set slow scroller
        try {
            // Replaces the ViewPager's private scroller with a FixedSpeedScroller built with an
            // AccelerateInterpolator and 450, which changes how page-change scrolls animate. If
            // the reflective lookup or assignment throws, the error is printed and the pager keeps
            // its own scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator(), 450);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        dotLayout = (LinearLayout) findViewById(R.id.ll);
        firstLayout = (RelativeLayout) findViewById(R.id.first_layout);
        secondLayout = (RelativeLayout) findViewById(R.id.second_layout);
        thirdLayout = (RelativeLayout) findViewById(R.id.third_layout);
        fourthLayout = (RelativeLayout) findViewById(R.id.fourth_layout);
        firstImage = (ImageView) findViewById(R.id.image);
        firstImage2 = (ImageView) findViewById(R.id.image2);
        firstImage3 = (ImageView) findViewById(R.id.image3);
        firstText = (ImageView) findViewById(R.id.text);
        secondImage = (ImageView) findViewById(R.id.second_image);
        secondImage2 = (ImageView) findViewById(R.id.second_image2);
        secondImage3 = (ImageView) findViewById(R.id.second_image3);
        secondText = (ImageView) findViewById(R.id.second_text);
        thirdImage = (ImageView) findViewById(R.id.third_image);
        thirdImage2 = (ImageView) findViewById(R.id.third_image2);
        thirdImage3 = (ImageView) findViewById(R.id.third_image3);
        thirdText = (ImageView) findViewById(R.id.third_text);
        fourthImage = (ImageView) findViewById(R.id.fourth_image);
        fourthText = (ImageView) findViewById(R.id.fourth_text);
        seeButton = (Button) findViewById(R.id.see);
        seeButton.setOnClickListener(this);
        // 初始化底部小点
        dotViews = new ImageView[4];
        // dotLayout must hold at least four ImageView children, in page order. Fewer children
        // leave a null entry, and any other view type fails the cast.
        for (int i = 0; i < 4; i++) {
            dotViews[i] = (ImageView) dotLayout.getChildAt(i);
            dotViews[i].setImageResource(R.drawable.ic_dot_normal);
        }
        dotViews[0].setImageResource(R.drawable.ic_dot_select);
        // Must run after viewPager is found above. The dots must already exist, because
        // onPageSelected writes into dotViews.
        initGuidePages();
        //animate the first page in

        slideInQuad(firstImage, firstImage2, firstImage3, firstText);

    }

    @Override
    protected void initWindows() {
        super.initWindows();
        // The guide runs full screen, with swipe-back turned off.
        isFullScreen(true);
        canSwipeBack(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.see: {
                ActivityLauncher.startActivity(this, MainActivity.class);
                // Finishing removes the guide from the back stack, so pressing back in
                // MainActivity does not return here.
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //滑动状态改变时调用
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // position is the left page of the pair on screen. A positionOffset of 0.4 at position 1
        // means page 1 is 40% of the way toward page 2, and a drag back from page 1 to page 0
        // reports position 0 with a falling offset. Page 3 is last, so it has no exit movement.
        if (position == 0) {
            //calculate slide
            applyPageScrollOffset(positionOffset, firstImage, firstImage2, firstImage3, firstText);
        } else if (position == 1) {
            //calculate slide
            applyPageScrollOffset(positionOffset, secondImage, secondImage2, secondImage3, secondText);
        } else if (position == 2) {
            //calculate slide
            applyPageScrollOffset(positionOffset, thirdImage, thirdImage2, thirdImage3, thirdText);
        }
    }


    /**
     * Both views move in over 1000 ms: up drops in from 1500 pixels above, and down slides in from
     * 1500 pixels to the left. TranslateAnimation moves only the drawing and leaves the views'
     * translation properties untouched.
     */
    private void slideInPair(ImageView up, ImageView down){
        TranslateAnimation upAnimation = new TranslateAnimation(0, 0, -1500, 0);
        upAnimation.setDuration(1000);
        up.startAnimation(upAnimation);
        TranslateAnimation downAnimation = new TranslateAnimation(-1500, 0, 0, 0);
        downAnimation.setDuration(1000);
        down.startAnimation(downAnimation);
    }

    /**
     * Each view starts where applyPageScrollOffset leaves it at a full drag and returns to its
     * place over 1000 ms. The first view comes from the top-right, the second from the top-left,
     * the third from the bottom-right and the fourth from the left.
     */
    private void slideInQuad(ImageView up,ImageView down,ImageView left,ImageView right){
        TranslateAnimation upAnimation = new TranslateAnimation(1500, 0, -1500, 0);
        upAnimation.setDuration(1000);
        up.startAnimation(upAnimation);
        TranslateAnimation downAnimation = new TranslateAnimation(-1500, 0, -1500, 0);
        downAnimation.setDuration(1000);
        down.startAnimation(downAnimation);
        TranslateAnimation leftAnimation = new TranslateAnimation(1500, 0, 1500, 0);
        leftAnimation.setDuration(1000);
        left.startAnimation(leftAnimation);
        TranslateAnimation rightAnimation = new TranslateAnimation(-1500, 0, 0, 0);
        rightAnimation.setDuration(1000);
        right.startAnimation(rightAnimation);
    }

    /**
     * Unlike the TranslateAnimation helpers, ObjectAnimator changes translationX and translationY
     * themselves, taking v from (1500, -1500) to its place over 3000 ms.
     */
    public void slideInFromTopRight(View v) {
        PropertyValuesHolder pVHX = PropertyValuesHolder.ofFloat("translationX", 1500, 0);
        PropertyValuesHolder pVHY = PropertyValuesHolder.ofFloat("translationY", -1500, 0);
        ObjectAnimator.ofPropertyValuesHolder(v, pVHX, pVHY).setDuration(3000).start();
    }

    //当新的页面被选中时调用
    @Override
    public void onPageSelected(int index) {
        System.out.println("onPageSelected" + index);
        currentPage = index;
        // index runs from 0 to 3, and only the layout that matches it stays visible; the other
        // three are set to GONE.
        if (index != 0) {
            firstLayout.setVisibility(View.GONE);
        } else {
            firstLayout.setVisibility(View.VISIBLE);
        }
        if (index != 1) {
            secondLayout.setVisibility(View.GONE);
        } else {
            secondLayout.setVisibility(View.VISIBLE);
        }
        if (index != 2) {
            thirdLayout.setVisibility(View.GONE);
        } else {
            thirdLayout.setVisibility(View.VISIBLE);
        }
        if (index != 3) {
            fourthLayout.setVisibility(View.GONE);
        } else {
            fourthLayout.setVisibility(View.VISIBLE);
        }

        if (index == 0) {
            slideInQuad(firstImage, firstImage2, firstImage3, firstText);
        } else if(index == 1) {
            slideInQuad(secondImage, secondImage2, secondImage3, secondText);
        } else if(index == 2){
            slideInQuad(thirdImage, thirdImage2, thirdImage3, thirdText);
        } else if(index == 3){
            slideInPair(fourthImage, fourthText);
        }
        // The old dot is cleared before the new one is set, so when index equals lastPosition the
        // dot still ends up selected.
        dotViews[lastPosition].setImageResource(R.drawable.ic_dot_normal);
        dotViews[index].setImageResource(R.drawable.ic_dot_select);
        lastPosition = index;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Marks as handled every touch that reaches the activity itself; touches that the pager or
        // the button consume never get here.
        return true;
    }

}
