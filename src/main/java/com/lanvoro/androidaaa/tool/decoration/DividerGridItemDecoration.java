/*
 * Reads the theme's android:listDivider drawable once and reserves its intrinsic height as space
 * at each cell's right and bottom. For every visible child it then draws the drawable twice: a
 * strip under the cell, extended right by one divider size so the corners join, and a strip along
 * the cell's right edge.
 */
package com.lanvoro.androidaaa.tool.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The theme's list divider right of and under every cell of a grid.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With no theme divider no space is reserved, and onDraw draws nothing either.
        if (divider != null) {
            outRect.set(0, 0, divider.getIntrinsicHeight(), divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = divider.getIntrinsicHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Example: a cell spanning x 0 to 100 with a 2 px divider gets a bottom strip from x 0
            // to 102, covering the corner below the right-hand strip.
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size);
            divider.draw(c);
            divider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
            divider.draw(c);
        }
    }
}
