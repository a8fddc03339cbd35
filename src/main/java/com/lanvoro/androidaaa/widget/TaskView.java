/*
 * Displays a task as a name, a point value with a leading coin drawable, and a finished marker,
 * all inflated from one layout into this view. Construction resolves attributes from XML and the
 * given style, stores them in fields and pushes them to the child views through updateViews. The
 * done flag selects one of two looks in updateStatus: the finished drawable and colour with the
 * marker shown, or the unfinished ones with the marker gone. The colour and done setters rerun
 * updateStatus, so the current state picks up each change.
 */
package com.lanvoro.androidaaa.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvoro.androidaaa.R;

public class TaskView extends RelativeLayout {
	private String name;
	private String point;
	private float nameSize;
	private float pointSize;
	private int finishedColor;
	private int unfinishedColor;
	private int defaultUnfinishedColor = 0xffffa119;   // 未完成时字体的颜色(默认橘黄)
	private int defaultFinishedColor = 0xffd8d8d8;     // 完成时字体的颜色(默认灰色)
	private TextView nameView;
	private TextView pointView;
	private ImageView finishedIcon;
	/**
	 * This starts false, so a new view shows the unfinished look until setTaskDoneStatus(true) is
	 * called.
	 */
	private boolean done = false;

	public TaskView(Context context) {
		this(context, null);
	}

	public TaskView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TaskView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// A defStyleRes of 0 means no fallback style resource is used.
		initViews(context, attrs, defStyleAttr, 0);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews(context, attrs, defStyleAttr, defStyleRes);
	}

	private void updateViews() {
		nameView.setText(name);
		// The sizes are held in pixels, so they are applied with COMPLEX_UNIT_PX; any other unit
		// would rescale them.
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
		pointView.setText(point);
		pointView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pointSize);
		updateStatus();
	}

	private void initViews(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// Attached with this as the root, so the lookups below search this view's children.
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tasklayout, this, true);
		nameView = (TextView) view.findViewById(R.id.taskname);
		pointView = (TextView) view.findViewById(R.id.taskpoint);
		finishedIcon = (ImageView) view.findViewById(R.id.taskfinshed);
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.taskview, defStyleAttr, defStyleRes);
		// Only attributes set in XML or the style are visited, so unset ones keep these defaults:
		// null text, the text views' own sizes and the default colours. Cases map to positions in
		// R.styleable.taskview, and any other position is ignored.
		nameSize = nameView.getTextSize();
		pointSize = pointView.getTextSize();
		finishedColor = defaultFinishedColor;
		unfinishedColor = defaultUnfinishedColor;
		int count = array.getIndexCount();
		for (int i = 0; i < count; i++) {
			int attr = array.getIndex(i);
			switch (attr) {
			case R.styleable.taskview_taskName:
				name = array.getString(attr);
				break;
			case R.styleable.taskview_taskPoint:
				point = array.getString(attr);
				break;
			case R.styleable.taskview_taskNameSize:
				// getDimension converts the XML dimension to pixels, the same unit that
				// getTextSize returned above.
				nameSize = array.getDimension(attr, 15.0f);
				break;
			case R.styleable.taskview_taskPointSize:
				pointSize = array.getDimension(attr, 15.0f);
				break;
			case R.styleable.taskview_taskFinshedColor:
				finishedColor = array.getColor(attr, defaultFinishedColor);
				break;
			case R.styleable.taskview_taskUnFinshedColor:
				unfinishedColor = array.getColor(attr, defaultUnfinishedColor);
				break;
			default:
				break;
			}
		}
		array.recycle();
		// This can run after recycle because it reads only the fields, not the array.
		updateViews();
	}
	
	@SuppressWarnings("deprecation")
	private void updateStatus() {
		if (done) {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_mine_coin_get);
			// setCompoundDrawables draws with the drawable's current bounds, so they are set first
			// to its minimum size; without bounds the icon would not show.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			pointView.setCompoundDrawables(drawable, null, null, null);
			pointView.setTextColor(finishedColor);
			finishedIcon.setVisibility(VISIBLE);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_mine_coin_unit);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			pointView.setCompoundDrawables(drawable, null, null, null);
			finishedIcon.setVisibility(GONE);
			pointView.setTextColor(unfinishedColor);
		}
	}

	public int getTaskFinshedColor() {
		return finishedColor;
	}

	public String getTaskName() {
		return name;
	}

	public float getTaskNameSize() {
		return nameSize;
	}

	public String getTaskPoint() {
		return point;
	}

	public float getTaskPointSize() {
		return pointSize;
	}

	public int getTaskUnFinshedColor() {
		return unfinishedColor;
	}

	public void setTaskDoneStatus(boolean isDone) {
		done = isDone;
		// Rerunning updateStatus swaps the drawable, the point text colour and the marker
		// visibility together.
		updateStatus();
	}

	public void setTaskFinshedColor(int color) {
		finishedColor = color;
		// The stored colour shows only while the task is done; otherwise it waits until the task
		// is switched to done.
		updateStatus();
	}

	public void setTaskName(String name) {
		this.name = name;
		// Only the text changes here; the colour and drawable stay as updateStatus left them.
		nameView.setText(name);
	}

	public void setTaskNameSize(float size) {
		nameSize = size;
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setTaskPoint(String point) {
		this.point = point;
		pointView.setText(point);
	}

	public void setTaskPointSize(float size) {
		pointSize = size;
		pointView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setTaskUnFinshedColor(int color) {
		unfinishedColor = color;
		updateStatus();
	}
}
