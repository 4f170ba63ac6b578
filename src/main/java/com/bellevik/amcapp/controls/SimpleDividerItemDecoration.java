/*
 * Draws list dividers on top of the RecyclerView's children after they are drawn, using a paint
 * coloured once from the divider resource.
 */
package com.bellevik.amcapp.controls;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellevik.amcapp.R;

/**
 * Draws a one-pixel line in the divider colour under each row of a list.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();

    public SimpleDividerItemDecoration(Resources resources) {
        mPaint.setColor(resources.getColor(R.color.divider));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line spans the list's width inside its horizontal padding and sits at each attached
        // child's bottom edge, so rows that are not laid out get none.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            float y = child.getBottom();
            c.drawLine(left, y, right, y, mPaint);
        }
    }
}
