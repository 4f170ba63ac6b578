/*
 * Maps animation progress t to |t - 1|, so any animation plays backward.
 */
package com.bellevik.amcapp.controls.animations;

import android.view.animation.Interpolator;

public class ReverseInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float paramFloat) {
        return Math.abs(paramFloat -1f);
    }
}
