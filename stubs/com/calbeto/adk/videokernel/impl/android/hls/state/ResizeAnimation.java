// Stand-in for the player SDK class ResizeAnimation (outside code, not served).
package com.calbeto.adk.videokernel.impl.android.hls.state;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Animates a view to a new width and height. */
class ResizeAnimation extends Animation {
    private final View view;
    private final int startWidth;
    private final int startHeight;
    private final int targetWidth;
    private final int targetHeight;

    ResizeAnimation(View view, int targetWidth, int targetHeight) {
        this.view = view;
        this.startWidth = view.getWidth();
        this.startHeight = view.getHeight();
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        setDuration(200);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = (int) (startWidth + (targetWidth - startWidth) * interpolatedTime);
            params.height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
