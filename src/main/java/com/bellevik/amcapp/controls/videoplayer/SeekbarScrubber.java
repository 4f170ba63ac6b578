/*
 * A SeekBar for the video player that shows playback and buffer progress, marks ad cue points and
 * locks itself during ads. update stores position, duration and buffered share in fields, then
 * posts a runnable that applies them on the UI thread. Cue points are converted to percentages of
 * the stored duration, so they take effect only after update has seen a positive duration.
 */
package com.bellevik.amcapp.controls.videoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.bellevik.amcapp.chromecast.ChromeCastController;
import com.bellevik.amcapp.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SeekbarScrubber extends SeekBar {
    private final DisableRunnable disableRunnable = new DisableRunnable();
    private final ProgressRunnable progressRunnable = new ProgressRunnable();
    private List<Float> adCuePoints;
    /**
     * Elapsed ms in video, remaining ms while an ad plays.
     */
    private float progress = 0f;
    private Paint mCuePointsPaint;
    private int mSecondaryProgress = 0;
    private boolean mIsAdsMode;
    /**
     * Half the side of each cue square, 1dp in pixels.
     */
    private int mCuePointWidth;

    private Rect mRect;
    private static final int ONE_SECOND = 1000;
    private int mDuration = 0;//in ms

    public SeekbarScrubber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public SeekbarScrubber(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SeekbarScrubber(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs){
        mIsAdsMode = false;
        mCuePointsPaint = new Paint();
        mRect = new Rect();
        mCuePointWidth = (int) DisplayUtils.dipToPixels(getContext(), 1f);
    }

    /**
     * secondaryProgress is a percentage: duration 120000 with 50 gives a buffer end of 60000 ms.
     * During an ad the bar counts down, so position 10000 of 30000 shows 20000. A duration of zero
     * or less disables the bar.
     */
    public void update(int position, int duration, int secondaryProgress) {
        if (duration > 0) {
            mDuration = duration;
            mSecondaryProgress = secondaryProgress * duration / 100;

            if(!ChromeCastController.getInstance().isAdPlaying()) {
                progress = position;
            } else {
                progress = duration - position;
            }

            setMax(duration);

            // The runnable reads the fields when it runs, so repeated posts all apply the latest
            // values.
            post(progressRunnable);
        } else {
            post(disableRunnable);
        }
    }

    public List<Float> getAdCuePoints() {
        return adCuePoints;
    }

    /**
     * Replaces earlier cue points; cues are seconds, so cue 30 in a 120000 ms video becomes 25
     * percent.
     */
    public void updateAdCuePoints(ArrayList<Integer> adCuePoints) {
        if (mDuration > 0 && adCuePoints != null) {
            List<Float> fixedCuePoints = new ArrayList<>();
            for (Integer cue : adCuePoints) {
                Float percent = ((float) cue / (float) (mDuration / ONE_SECOND)) * 100;
                fixedCuePoints.add(percent);
            }
            this.adCuePoints = fixedCuePoints;
        }
    }

    /**
     * Same conversion, but keeps the first list set and ignores later ones.
     */
    public void setAdCuePoints(ArrayList<Integer> adCuePoints) {
        if (mDuration > 0 && this.adCuePoints == null && adCuePoints != null) {
            List<Float> fixedCuePoints = new ArrayList<>();
            for (Integer cue : adCuePoints) {
                Float percent = ((float) cue / (float) (mDuration / ONE_SECOND)) * 100;
                fixedCuePoints.add(percent);
            }

            this.adCuePoints = fixedCuePoints;
        }
    }

    public void setSeekBarToAdsMode() {
        mIsAdsMode = true;
        // mutate keeps the alpha change from reaching other views that share the thumb drawable.
        getThumb().mutate().setAlpha(0);
        invalidate();
    }

    public void setLoadingMode() {
        setEnabled(false);
        getThumb().mutate().setAlpha(0);
        update(0, 0, 0);
        invalidate();
    }

    public void setSeekBarToVideoMode() {
        mIsAdsMode = false;
        getThumb().mutate().setAlpha(255);
        invalidate();
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adCuePoints != null) {
            float width = getWidth();
            int color = mIsAdsMode ? Color.TRANSPARENT : Color.BLACK;
            mCuePointsPaint.setColor(color);
            for (float cuePoint : adCuePoints) {
                // Cues at 0 percent are skipped; in ads mode the rest are painted transparent.
                if (cuePoint > 0) {
                    float realPosition = (cuePoint / 100F) * width;
                    canvas.drawRect(updateRect(realPosition), mCuePointsPaint);
                }
            }
        }
    }

    private Rect updateRect(float realPosition) {
        float height = getHeight();
        mRect.set((int)realPosition - mCuePointWidth, (int)height/2 - mCuePointWidth, (int)realPosition + mCuePointWidth, (int)height/2 + mCuePointWidth);
        return mRect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In ads mode touches are not handled, so the user cannot seek.
        return mIsAdsMode ? false : super.onTouchEvent(event);
    }

    private class ProgressRunnable implements Runnable {
        @Override
        public void run() {
            setEnabled(true);
            setProgress((int) progress);
            setSecondaryProgress(mSecondaryProgress);
        }
    }

    private class DisableRunnable implements Runnable {
        @Override
        public void run() {
            setEnabled(false);
        }
    }
}
