/*
 * Full-screen publish menu shown as a popup. show inflates the layout, sizes the popup to the
 * screen minus the status bar, and staggers each option in from below. Tapping an option opens the
 * circle-creation screen with a numeric type plus the optional group id and name, then plays the
 * exit animation 500 ms later; the close row plays it at once. animateOut slides the children down
 * in reverse order and dismisses after a delay tied to the video option's position. Both
 * animations use contentLayout, so show must run first.
 */
package com.lanvoro.androidaaa.ui.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.util.ActivityLauncher;
import com.lanvoro.androidaaa.util.ScreenUtil;
import com.lanvoro.androidaaa.tool.anim.BackEaseEvaluator;
import com.lanvoro.androidaaa.ui.activity.CreateCircleActivity;
import com.lanvoro.androidaaa.ui.activity.HtmlActivity;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.Observable;

/**
 * 发布弹出窗口
 */

public class PublishPopupWindow extends PopupWindow implements View.OnClickListener {
  private View publishView;
  private  RelativeLayout contentLayout;
  private Activity activity;
  /**
   * Null unless the three-argument constructor is used; forwarded unchanged to the creation
   * screen.
   */
  private String groupId = null;
  private String groupName = null;

  public PublishPopupWindow(Activity activity) {
    this.activity = activity;
  }

  public PublishPopupWindow(Activity activity, String groupId, String groupName) {
    this.activity = activity;
    this.groupId = groupId;
    this.groupName = groupName;
  }

  /**
   * The exit animation waits 500 ms on a timer and is delivered on the main thread, so the new
   * screen starts opening before the menu slides away.
   */
  private void startCircleActivity(int type) {
    Bundle bundle = new Bundle();
    bundle.putInt("circle_type", type);
    bundle.putString("group_id", groupId);
    bundle.putString("group_name", groupName);
    Intent intent = new Intent(activity, CreateCircleActivity.class);
    intent.putExtras(bundle);
    activity.startActivity(intent);

    Observable.timer(500L, TimeUnit.MILLISECONDS)
        .subscribeOn(rx.schedulers.Schedulers.newThread())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Action1<Long>() {
          @Override
          public void call(Long aLong) {
            animateOut(contentLayout);
          }
        });
  }

  /**
   * Child i is hidden, then shown after i*50 ms and slid up from 600 px below to its place over
   * 300 ms with the back-ease evaluator. For example, the fourth child (i=3) starts at 150 ms. The
   * close row is skipped, so it stays put and keeps the listener set in show.
   */
  private void animateIn(ViewGroup viewTree) {
    for (int i = 0; i < viewTree.getChildCount(); ++i) {
      final View child = viewTree.getChildAt(i);
      if (child.getId() != R.id.ll_close) {
        child.setOnClickListener(this);
        child.setVisibility(View.INVISIBLE);

        Observable.timer(i * 50, TimeUnit.MILLISECONDS)
            .subscribeOn(rx.schedulers.Schedulers.newThread())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Action1<Long>() {
              @Override
              public void call(Long tick) {
                child.setVisibility(View.VISIBLE);
                ValueAnimator mAnimator = ObjectAnimator.ofFloat(child, "translationY", 600f, 0F);
                mAnimator.setDuration(300);
                BackEaseEvaluator evaluator =
                    new BackEaseEvaluator();
                evaluator.setFraction(150f);
                mAnimator.setEvaluator(evaluator);
                mAnimator.start();
              }
            });
      }
    }
  }

  /**
   * Reverse stagger: child i waits (count-i-1)*30 ms. With 5 children, the last starts immediately
   * and the first after 120 ms. Each child slides down 600 px over 200 ms.
   */
  private void animateOut(ViewGroup viewTree) {
    for (int i = 0; i < viewTree.getChildCount(); ++i) {
      final View child = viewTree.getChildAt(i);
      if (child.getId() != R.id.ll_close) {
        child.setOnClickListener(this);

        Observable.timer((viewTree.getChildCount() - i - 1) * 30, TimeUnit.MILLISECONDS)
            .subscribeOn(rx.schedulers.Schedulers.newThread())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Action1<Long>() {
              @Override
              public void call(Long tick) {
                child.setVisibility(View.VISIBLE);

                ValueAnimator mAnimator =
                    ObjectAnimator.ofFloat(child, "translationY", 0F, 600f);

                mAnimator.setDuration(200);

                BackEaseEvaluator evaluator =
                    new BackEaseEvaluator();
                evaluator.setFraction(100f);

                mAnimator.setEvaluator(evaluator);
                mAnimator.start();
                // Makes the child invisible once it has slid out, so it no longer receives taps.
                mAnimator.addListener(new Animator.AnimatorListener() {
                  @Override public void onAnimationStart(Animator animation) {
                  }

                  @Override public void onAnimationEnd(Animator animation) {
                    child.setVisibility(View.INVISIBLE);
                  }

                  @Override public void onAnimationCancel(Animator animation) {
                  }

                  @Override public void onAnimationRepeat(Animator animation) {
                  }
                });
              }
            });

        // The dismiss delay is 110 ms later than the video child's own slide-out start. For
        // example, with the video option at index 2 of 5 children, its slide starts at 60 ms and
        // the popup closes at 170 ms.
        if (child.getId() == R.id.video_window) {
          // 以video_window的位置延迟关闭窗口
          Observable.timer((viewTree.getChildCount() - i) * 30 + 80, TimeUnit.MILLISECONDS)
              .subscribeOn(rx.schedulers.Schedulers.newThread())
              .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(new Action1<Long>() {
                @Override
                public void call(Long tick) {
                  dismiss();
                }
              });
        }
      }
    }
  }

  /**
   * The layout is inflated again on each call, so contentLayout always refers to the content
   * currently on screen.
   */
  public void show(View parent) {

    publishView = ((LayoutInflater) activity.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE)).inflate(
        R.layout.dialog_publish, null);

    int h = activity.getWindowManager().getDefaultDisplay().getHeight();
    int w = activity.getWindowManager().getDefaultDisplay().getWidth();

    this.setContentView(publishView);
    this.setWidth(w);
    // The height leaves out the status bar, so the popup anchored at the bottom stops below it.
    this.setHeight(h - ScreenUtil.getStatusBarHeight(activity));

    contentLayout = (RelativeLayout) publishView.findViewById(R.id.contentView);
    LinearLayout closeLayout = (LinearLayout) publishView.findViewById(R.id.ll_close);
    // The close row is given a background and its own listener here, because animateIn skips it.
    closeLayout.setBackgroundColor(Color.WHITE);
    closeLayout.setOnClickListener(this);
    animateIn(contentLayout);

    this.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.translucence_with_white));
    this.setOutsideTouchable(true);
    this.setFocusable(true);
    this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
  }

  @Override
  public void onClick(View v) {
    // Each option sends a different circle_type: photo 0, voice 2, video 3, web link 4. The
    // help-link row opens a web page instead and leaves the menu open.
    switch (v.getId()) {
      case R.id.ll_link_des:
        Bundle bundle = new Bundle();
        bundle.putString("name", "视频解析说明");
        bundle.putString("url", "http://m.app.example/help/videoanalysis.html");
        ActivityLauncher.startActivityWithBundle(activity, HtmlActivity.class, bundle);
        break;

      case R.id.photo_window:
        startCircleActivity(0);
        break;

      case R.id.voice_window:
        startCircleActivity(2);
        break;

      case R.id.video_window:
        startCircleActivity(3);

        break;
      case R.id.weblink_window:
        startCircleActivity(4);

        break;

      case R.id.ll_close:
        // The exit animation runs only while the popup is on screen.
        if (isShowing()) {
          animateOut(contentLayout);
        }
        break;
      default:
        break;
    }
  }
}
