/*
 * Paints text over a filled rounded rectangle. It uses an ImageSpan whose drawable is a
 * GradientDrawable with corner radius 40. Each draw sizes that drawable from the measured text
 * plus padding, lets ImageSpan paint it, and then draws the text in white on top.
 */
package com.lanvoro.androidaaa.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.style.ImageSpan;

/**
 * 圆角背景Span
 */
public class RoundBackgroundSpan extends ImageSpan {
	
	public int horizontalPadding = 0;
	public int verticalPadding = 0;
	
	public RoundBackgroundSpan() {
		this(0, 0, "#d8d8d8");
	}

	public RoundBackgroundSpan(int horizontalPadding, int verticalPadding, String backgroundColor) {
		super(createBackground(backgroundColor));
		this.horizontalPadding = horizontalPadding;
		this.verticalPadding = verticalPadding;
	}

	private int measureHeight(Paint paint) {
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return (int) Math.ceil((fontMetrics.descent - fontMetrics.ascent)) + verticalPadding;
	}

	private int measureWidth(CharSequence text, int start, int end, Paint paint) {
		return Math.round(paint.measureText(text, start, end)) + horizontalPadding;
	}
	
	private static GradientDrawable createBackground(String backgroundColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(40.0f);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		drawable.setColor(Color.parseColor(backgroundColor));
		return drawable;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float spanX, int top, int spanY, int bottom, Paint paint) {
		int width = measureWidth(text, start, end, paint);
		int height = measureHeight(paint);
		paint.setColor(Color.WHITE);
		getDrawable().setBounds(0, 0, width, height);
		// The background moves left by half the horizontal padding and its bottom edge moves down
		// by half the vertical padding. For text 50 px wide with padding 20 the bounds are 70 px
		// wide from spanX - 10, which leaves 10 px on each side of the text.
		super.draw(canvas, text, start, end, spanX - horizontalPadding * 0.5f, top, spanY, bottom + verticalPadding / 2, paint);
		canvas.drawText(text.subSequence(start, end).toString(), spanX, spanY, paint);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		return measureWidth(text, start, end, paint);
	}

}
