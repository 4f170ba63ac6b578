package com.bellevik.amcapp.controls;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

/**
 * Extended RecyclerView Class for Scrollbar offset handling
 */
public class AMCRecyclerView extends RecyclerView {

    /**
     * Read once at construction. It does not follow later display size changes unless the view is
     * recreated.
     */
    private final int mScreenHeight;

    /**
     * Base Constructor for AMCRecyclerView
     * @param context   Context of Activity
     */
    public AMCRecyclerView(Context context) {
        super(context);
        mScreenHeight = getScreenHeight();
    }

    /**
     * Extended Constructor for AMCRecyclerView
     * @param context   Context of Activity
     * @param attrs     AttributeSet
     */
    public AMCRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScreenHeight = getScreenHeight();
    }

    /**
     * Extended Constructor for AMCRecyclerView
     * @param context   Context of Activity
     * @param attrs     AttributeSet
     * @param defStyle  Integer attribute
     */
    public AMCRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScreenHeight = getScreenHeight();
    }

    /**
     * Getter for Horizontal Offset Value
     * @return  Integer value for Offset location
     */
    public int getHorizontalOffset(){
        return super.computeHorizontalScrollOffset();
    }

    /**
     * Getter for Vertical Offset Value
     * @return  Integer value for Offset location
     */
    public int getVerticalOffset(){
        return super.computeVerticalScrollOffset();
    }

    /**
     * Getter for Document Height
     * @return  float value for Document Height
     */
    public float getDocumentHeight(){
        // Scales the scroll range to screen pixels: range 3000, extent 1000 and screen 1920 give
        // 5760. The arithmetic is integer, so the result is truncated before it becomes a float.
        // An extent of 0 throws ArithmeticException.
        return computeVerticalScrollRange() * mScreenHeight / computeVerticalScrollExtent();
    }

    /**
     * Getter method for TopY position
     * @return Latest TopY Value
     */
    public float getTopY(){
        // Applies the same proportion to the offset: offset 1500 of range 3000 with a height of
        // 5760 gives 2880. This is float division, so a range of 0 yields NaN instead of throwing.
        return getDocumentHeight() * computeVerticalScrollOffset() / computeVerticalScrollRange();
    }

    /**
     * Get the height of the screen
     * @return  integer value for device height
     */
    private int getScreenHeight(){
        DisplayMetrics metrics= getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Getter for the Actual Height of the document
     * @return  Integer value for document Height
     */
    public int getActualHeight(){
        // Largest possible scroll offset in scroll units. It is 0 when the content fits within the
        // visible extent.
        return computeVerticalScrollRange() - computeVerticalScrollExtent();
    }
}
