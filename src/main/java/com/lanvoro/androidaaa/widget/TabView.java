/*
 * Shows a tab as a text view plus a selection bar view, both inflated into this layout, and marks
 * selection by colouring the bar. Attributes supply the initial text, text colour and size,
 * selected state and bar colour. After that, setTabselect and setTabselectColor recolour the bar,
 * and the text setters act directly on the text view.
 */
package com.lanvoro.androidaaa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;

/**
 *  Tab控件
 */
public class TabView extends LinearLayout {
	
	private TextView textView;
	private View selectView;
	private String text;
	private int textColor;
	private float textSize;
	private boolean selected;
	private int selectColor;
	private int unselectColor;

	public TabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
		// The colours fall back to opaque white.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TabView);
		text = array.getString(R.styleable.TabView_tabText);
		textColor = array.getColor(R.styleable.TabView_tabTextColor, Color.WHITE);
		textSize = array.getDimension(R.styleable.TabView_tabTextSize, 16.0f);
		// The selected field keeps only this initial value, because setTabselect does not update
		// it.
		selected = array.getBoolean(R.styleable.TabView_tabSelected, false);
		selectColor = array.getColor(R.styleable.TabView_tabSelectColor, Color.WHITE);
		unselectColor = array.getColor(R.styleable.TabView_tabUnselectColor, Color.WHITE);
		textView.setText(text);
		textView.setTextColor(textColor);
		textView.getPaint().setTextSize(textSize);
		if (selected) {
			selectView.setBackgroundColor(selectColor);
		} else {
			// Transparent hides the selection bar.
			selectView.setBackgroundColor(Color.TRANSPARENT);
		}
		array.recycle();
	}
	
	private void initViews(Context context) {
		// Attached with this as the root, so the returned view is this layout and the lookups
		// search its children.
		View view = View.inflate(context, R.layout.tabview, this);
		textView = (TextView) view.findViewById(R.id.textview);
		selectView = view.findViewById(R.id.select);
	}
	
	/**
	 * Selecting uses the selectColor read at construction or set by setTabselectColor.
	 */
	public void setTabselect(boolean select) {
		if (select) {
			selectView.setBackgroundColor(selectColor);
		} else {
			selectView.setBackgroundColor(Color.TRANSPARENT);
		}		
	}
	
	public void setTabselectColor(int color) {
		selectColor = color;
		// The bar is recoloured at once, so calling this shows the bar even on a tab that is not
		// selected.
		selectView.setBackgroundColor(color);
	}
	
	public void setText(String newText) {
		textView.setText(newText);
	}

	public void setTextColor(int newColor) {
		textView.setTextColor(newColor);
	}

	public void setTextSize(float newSize) {
		// The size goes straight to the paint in pixels, skipping TextView's unit conversion.
		textView.getPaint().setTextSize(newSize);
	}
}
