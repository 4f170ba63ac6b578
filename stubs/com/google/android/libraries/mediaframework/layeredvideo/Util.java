// Stand-in for the IMA media framework's layout helper (com.google.android.libraries.mediaframework), which no registry serves.
package com.google.android.libraries.mediaframework.layeredvideo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class Util {
    /** Layout params of the type that the view's parent takes. */
    public static ViewGroup.LayoutParams getLayoutParamsBasedOnParent(View view, int width, int height) {
        if (view.getParent() instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(width, height);
        } else if (view.getParent() instanceof RelativeLayout) {
            return new RelativeLayout.LayoutParams(width, height);
        } else if (view.getParent() instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(width, height);
        }
        return new ViewGroup.LayoutParams(width, height);
    }
}
