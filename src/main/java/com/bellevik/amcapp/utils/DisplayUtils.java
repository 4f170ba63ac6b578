package com.bellevik.amcapp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.Locale;

/**
 * Screen sizes and the formats that the screens and the analytics share.
 */
public class DisplayUtils {

    /**
     * A device counts as a tablet from a smallest width of 600dp.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * The provider logo fills the height of the action bar.
     */
    public static float getLogoImageHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimension(value.data, context.getResources().getDisplayMetrics());
        }
        return dipToPixels(context, 56);
    }

    /**
     * The size of a 16:9 image of the given height.
     */
    public static Point getImageSize(Context context, int imageHeight) {
        return new Point(imageHeight * 16 / 9, imageHeight);
    }

    /**
     * A position in milliseconds as "m:ss", or "h:mm:ss" from an hour on.
     */
    public static String videoPositionToTime(float positionMs) {
        long seconds = (long) (positionMs / 1000);
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }

    /**
     * A title as analytics labels take it: lower case, with each run of other characters than
     * letters and digits made one "_".
     */
    public static String regExForGA(String text) {
        if (text == null) {
            return "";
        }
        return text.toLowerCase(Locale.US).trim().replaceAll("[^a-z0-9]+", "_");
    }
}
