/*
 * Builds a settings row by inflating a title text view and an image view into this layout, then
 * applying XML attributes for the title text, colour, size and icon. The one- and two-argument
 * constructors funnel into the three-argument one. The four-argument constructor only inflates the
 * children.
 */
package com.lanvoro.androidaaa.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;

public class SettingItemLayout extends RelativeLayout {
	
	private TextView titleView;
	private ImageView arrowView;
	private String text;
	private int textColor;
	private float textSize;
	private int iconRes;

	public SettingItemLayout(Context context) {
		this(context, null);
	}

	public SettingItemLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SettingItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The child views must be looked up before the attributes below are applied to them.
		initViews(context);
		// Text colour falls back to opaque white, and size is in pixels with a 16 px fallback.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.itemLayout);
		text = array.getString(R.styleable.itemLayout_itemText);
		textColor = array.getColor(R.styleable.itemLayout_itemTextColor, Color.WHITE);
		textSize = array.getDimension(R.styleable.itemLayout_itemTextSize, 16.0f);
		// Without an itemIcon attribute, the image shows the icon_arrows_right drawable.
		iconRes = array.getResourceId(R.styleable.itemLayout_itemIcon, R.drawable.icon_arrows_right);
		array.recycle();
		titleView.setText(text);
		titleView.setTextColor(textColor);
		// The size goes straight to the paint as the raw pixel value from getDimension, with no
		// TextView unit conversion.
		titleView.getPaint().setTextSize(textSize);
		arrowView.setImageResource(iconRes);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SettingItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews(context);
	}
	
	private void initViews(Context context) {
		// Inflating with this as the root attaches the children and returns this layout, so the
		// lookups search its children.
		View view = View.inflate(context, R.layout.setting_item, this);
		titleView = (TextView) view.findViewById(R.id.text);
		arrowView = (ImageView) view.findViewById(R.id.imageView);
	}
}
