package com.bellevik.amcapp.controls;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the given space around each search result of the grid.
 */
public class SearchItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public SearchItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mSpace, mSpace, mSpace, mSpace);
    }
}
