/*
 * Builds a title bar in code: initViews adds a 48dp RelativeLayout holding the back button, title
 * and right action, then a 1px line, and the constructor reads the XML attributes only after that
 * because it writes into those views. The setters afterwards change those same child views, and
 * the three click-listener setters all end at rightLayout.
 */
package com.lanvoro.androidaaa.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.util.DensityUtil;

/**
 * Title bar: a back button that finishes the activity, a centred title, a right action and a line
 * along the bottom. The right action has the id R.id.ll_right, so one click listener can tell it
 * apart from the screen's other views. It is hidden unless a right text or icon is given or
 * setRightVisiable(true) is called.
 * <p>
 * XML attributes (styleable HeaderView): headerTitle, headerRightText, headerRightIcon, and
 * headerShowBack (default true).
 */
public class HeaderView extends LinearLayout {

    private ImageView backView;
    private TextView titleView;
    private LinearLayout rightLayout;
    private TextView rightTextView;
    private View lineView;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must come first: the attribute handling below sets text and visibility on the views this
        // creates.
        initViews(context);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HeaderView);
        String title = array.getString(R.styleable.HeaderView_headerTitle);
        String rightText = array.getString(R.styleable.HeaderView_headerRightText);
        int rightIcon = array.getResourceId(R.styleable.HeaderView_headerRightIcon, 0);
        boolean showBack = array.getBoolean(R.styleable.HeaderView_headerShowBack, true);
        // Recycled after the last read; the array must not be used after this.
        array.recycle();

        titleView.setText(title);
        rightTextView.setText(rightText);
        if (rightIcon != 0) {
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(rightIcon);
            // Index 0 puts the icon before the right text, so both show side by side when both are
            // given.
            rightLayout.addView(iconView, 0);
        }
        // The right action shows when either a text or an icon was given; e.g. an icon with no
        // text still shows it.
        setRightVisiable(!TextUtils.isEmpty(rightText) || rightIcon != 0);
        backView.setVisibility(showBack ? VISIBLE : GONE);
    }

    private void initViews(final Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        // 48dp is used both for the bar height and for the back button's square.
        int barHeight = DensityUtil.dp2px(context, 48);

        RelativeLayout bar = new RelativeLayout(context);
        // LayoutParams here is LinearLayout's, since the bar is a direct child of this vertical
        // layout.
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        backView = new ImageView(context);
        backView.setImageResource(R.drawable.ic_back);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button finishes only when the view was built with an Activity context;
                // with any other context, such as a wrapper, the click does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(barHeight, barHeight);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(backView, backParams);

        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        // Spanning the whole bar lets Gravity.CENTER centre the title on the bar rather than
        // between the side views; a long title ends with an ellipsis.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Room for the back button and the right action on either side.
        titleParams.leftMargin = DensityUtil.dp2px(context, 64);
        titleParams.rightMargin = DensityUtil.dp2px(context, 64);
        bar.addView(titleView, titleParams);

        rightLayout = new LinearLayout(context);
        // The id is on the layout, not on the text or icon, so the layout is the view handed to
        // the click listener.
        rightLayout.setId(R.id.ll_right);
        rightLayout.setGravity(Gravity.CENTER);
        // 12dp side padding widens the touch area around the right text or icon.
        rightLayout.setPadding(DensityUtil.dp2px(context, 12), 0, DensityUtil.dp2px(context, 12), 0);
        rightTextView = new TextView(context);
        rightTextView.setTextColor(0xFF333333);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightLayout.addView(rightTextView);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(rightLayout, rightParams);

        lineView = new View(context);
        lineView.setBackgroundColor(0xFFEAEAEB);
        // Height 1 is in pixels, not dp, so the line stays one pixel thick on every screen.
        addView(lineView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setBackGroundColor(int color) {
        // Sets the whole header's background, which initViews set to white.
        setBackgroundColor(color);
    }

    public void setRightText(CharSequence text) {
        // Only sets the text; if the constructor hid the right action, it stays hidden until
        // setRightVisiable(true).
        rightTextView.setText(text);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public void setRightVisiable(boolean visible) {
        // GONE, not INVISIBLE, so a hidden right action takes no space in the bar.
        rightLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The listener gets the right action's clicks; the view passed to it has the id R.id.ll_right.
     */
    public void setOnRightClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    /**
     * Same as setOnRightClickListener.
     */
    public void setRightClickListener(OnClickListener listener) {
        setOnRightClickListener(listener);
    }

    /**
     * Same as setOnRightClickListener.
     */
    public void setOnHeaderClickListener(OnClickListener listener) {
        setOnRightClickListener(listener);
    }

    /**
     * 0 makes the bottom line transparent.
     */
    public void setLineColor(int color) {
        lineView.setBackgroundColor(color);
    }
}
