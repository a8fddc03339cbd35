/*
 * Draws filled circles that repeatedly grow and fade from the centre of this layout. Construction
 * reads the optional XML attributes and prepares one shared paint and one centred layout-params
 * object. It then adds rippleCount circle views, each with three infinite animators, and puts them
 * all into a single AnimatorSet. The circles stay invisible until startRipple shows them and
 * starts the set, and the running flag stops start and stop from acting twice.
 */
package com.lanvoro.androidaaa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.lanvoro.androidaaa.R;

import java.util.ArrayList;

public class RippleLayout extends RelativeLayout {
	private RelativeLayout.LayoutParams circleParams;
	private static final int defaultColor = Color.rgb(51, 153, 204);
	private boolean running = false;
	private Paint paint;
	private float radius;
	private float innerRadius = 0.0f;
	private int rippleColor;
	private AnimatorSet animatorSet;
	private ArrayList<com.nineoldandroids.animation.Animator> animators;
	private int duration = 3000;
	private int rippleCount = 6;
	private float scale = 4.0f;
	private int delay;
	
	public RippleLayout(Context context) {
		super(context);
		rippleColor = defaultColor;
		radius = 60;
		running = false;
		paint = new Paint();
		animatorSet = new AnimatorSet();
		animators = new ArrayList<com.nineoldandroids.animation.Animator>();
		initialize(context, null);
	}

	public RippleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		rippleColor = defaultColor;
		radius = 60;
		running = false;
		paint = new Paint();
		animatorSet = new AnimatorSet();
		animators = new ArrayList<com.nineoldandroids.animation.Animator>();
		initialize(context, attrs);
	}

	public RippleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		radius = 60;
		rippleColor = defaultColor;
		running = false;
		paint = new Paint();
		animatorSet = new AnimatorSet();
		animators = new ArrayList<com.nineoldandroids.animation.Animator>();
		initialize(context, attrs);
	}
	
	private void initialize(Context context, AttributeSet attrs) {
		// In the layout editor the method returns before any circle is added, so the preview holds
		// no ripples.
		if (this.isInEditMode())
			return;
		if (attrs != null) {
			readAttributes(context, attrs);
		}
		initPaint();
		initLayoutParams();
		initRipples();
	}
	
	// Each circle scales up and fades out, started later according to its index
	private void addAnimators(RippleCircle circle, int index) {
		// Scaling runs from 1 to scale around the view's pivot, which defaults to its centre, so
		// with scale 4 a circle drawn at radius 60 grows to 240.
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(circle, "scaleX", new float[] { 1.0f, scale });
		scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
		scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
		// A start delay applies only to the first run and repeats restart at once, so the stagger
		// stays fixed; with 3000 ms and 6 circles, circle 3 first starts at 1500 ms.
		scaleXAnimator.setStartDelay(delay * index);
		scaleXAnimator.setDuration(duration);
		animators.add(scaleXAnimator);

		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(circle, "scaleY", new float[] { 1.0f, scale });
		scaleYAnimator.setRepeatMode(ValueAnimator.RESTART);
		scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
		scaleYAnimator.setStartDelay(delay * index);
		scaleYAnimator.setDuration(duration);
		animators.add(scaleYAnimator);

		// Alpha falls to 0 over the same span, so each circle vanishes as it reaches full size.
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(circle, "alpha", new float[] { 1.0f, 0f });
		alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
		alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
		alphaAnimator.setDuration(duration);
		alphaAnimator.setStartDelay(delay * index);
		animators.add(alphaAnimator);
	}
	
	/**
	 * Fallbacks match the field initialisers.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleLayout);
		rippleColor = typedArray.getColor(R.styleable.RippleLayout_rippleColor, defaultColor);
		innerRadius = typedArray.getDimension(R.styleable.RippleLayout_rippleInnerRadius, 0);
		radius = typedArray.getDimension(R.styleable.RippleLayout_rippleRadius, 60.0f);
		duration = typedArray.getInt(R.styleable.RippleLayout_rippleDuration, 3000);
		rippleCount = typedArray.getInt(R.styleable.RippleLayout_rippleCount, 6);
		scale = typedArray.getFloat(R.styleable.RippleLayout_rippleScale, 4.0f);
		typedArray.recycle();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(rippleColor);
	}

	private void initLayoutParams() {
		// The view is the drawn diameter plus innerRadius on each side: radius 60 and innerRadius
		// 10 give 140 px.
		int size = (int)(2 * (radius + innerRadius));
		circleParams = new RelativeLayout.LayoutParams(size, size);
		// Every circle is centred on the same point.
		circleParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
	}
	
	private void computeDelay() {
		// Integer division spreads the circle starts across one duration, so 3000 / 6 gives 500
		// ms. rippleCount must be positive, because a zero divisor throws here.
		delay = duration / rippleCount;
	}
	
	private class RippleCircle extends View {
		public RippleCircle(Context context) {
			super(context);
			setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The circle sits at the centre of the square on the shorter side, and its radius is
			// half that side minus innerRadius; a 140 px view with innerRadius 10 draws radius 60,
			// the configured radius.
			int size = Math.min(getWidth(), getHeight());
			canvas.drawCircle(size / 2, size / 2, size / 2 - innerRadius, paint);
		}
	}
	
	private void initRipples() {
		computeDelay();
		// computeDelay has to run before the loop, because addAnimators reads delay.
		initAnimatorSet();
		for (int i = 0; i < rippleCount; i++) {
			RippleCircle c = new RippleCircle(getContext());
			this.addView(c, circleParams);
			addAnimators(c, i);
		}
		// playTogether starts every animator at once, and their own start delays supply the
		// stagger.
		animatorSet.playTogether(animators);
	}
	
	private void initAnimatorSet() {
		// A duration set on the AnimatorSet replaces each child's duration, and the interpolator
		// is also handed to every child.
		animatorSet.setDuration(duration);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
	}

	private void showRipples() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof RippleCircle) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void startRipple() {
		if (!isRunning()) {
			showRipples();
			animatorSet.start();
			running = true;
		}
	}
	
	public void stopRipple() {
		if (isRunning()) {
			// Visibility is not reset here, so the circles stay VISIBLE after stopping and a later
			// startRipple reuses the same set.
			animatorSet.end();
			running = false;
		}
	}
	
	public boolean isRunning() {
		return running;
	}
}
