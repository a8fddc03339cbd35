/*
 * Fills plain rectangles with an anti-aliased Paint instead of a drawable, so thickness and colour
 * come only from the constructor. getItemOffsets reserves dividerHeight pixels below each item
 * when the orientation is HORIZONTAL, and to the right of each item otherwise. onDraw fills that
 * same gap for every visible child, the last one included.
 */
package com.lanvoro.androidaaa.tool.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider of the given height and colour between the rows of a list. HORIZONTAL draws
 * horizontal lines under each row of a vertical list, VERTICAL draws vertical lines right of
 * each item of a horizontal list.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private final int orientation;
    private final int dividerHeight;

    /**
     * dividerHeight is used unchanged as both the offset and the rectangle thickness. dividerColor
     * goes straight to Paint.setColor, so it must be a colour value such as 0xFFE0E0E0, not a
     * resource id.
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than HORIZONTAL takes the vertical-line branch, both here and in
        // onDraw.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Example: a child whose bottom is at 200 with a 4 px bottom margin and
                // dividerHeight 2 gets a rectangle from y 204 to 206 across the padded width.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + dividerHeight, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerHeight,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
