/*
 * Draws up to two WebVTT cues over a video by polling the player's position on a timer and placing
 * two overlaid TextViews from each cue's line, position, size and alignment. startUpdate schedules
 * a tick every 300 ms that hops to the main thread, reads the current position from the
 * VideoPlayer given to setVideoPlayerControl, and passes it to setVideoProgress. That call redraws
 * the primary text from the first active cue and the secondary text from the second. Subtitle data
 * may be set or replaced at any time; while it is null, ticks change nothing. stopUpdate,
 * onDetachedFromWindow and destroy cancel the timer.
 */
package com.bellevik.amcapp.controls.videoplayer.subtitle;

import android.app.ActionBar;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;

import com.bellevik.amcapp.controls.videoplayer.VideoPlayer;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SubtitleView extends FrameLayout {

    private Context mContext;
    private Timer mTimer;
    /**
     * Swapped in by setSubtitleData, possibly while the timer runs; each tick reads whatever value
     * is current.
     */
    private WebvttSubtitle mSubtitleData;
    /**
     * Playback position in milliseconds as reported by the player; multiplied by 1000 before being
     * passed to getCues.
     */
    private int mVideoProgress;
    private TextView mSubtitleText;
    private TextView mSecondarySubtitleText;
    private VideoPlayer mVideoPlayerControl;
    private MediaController.MediaPlayerControl mMediaPlayerControl;

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public WebvttSubtitle getSubtitleData() {
        return mSubtitleData;
    }

    public void setSubtitleData(WebvttSubtitle subtitleData) {
        this.mSubtitleData = subtitleData;
    }

    public int getVideoProgress() {
        return mVideoProgress;
    }

    /**
     * Runs once per timer tick on the main thread; the primary and secondary views are refreshed
     * independently, each querying the cues again for the same time.
     */
    public void setVideoProgress(int videoProgress) {
        this.mVideoProgress = videoProgress;
        setSubtitle();
        setSecondarySubtitle();
    }

    /**
     * Both TextViews sit at the top-left of the FrameLayout and overlap until setSubtitle and
     * setSecondarySubtitle move them with margins and set their widths.
     */
    private void initUI() {
        mSubtitleText = new TextView(mContext);
        mSubtitleText.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSubtitleText.setTextSize(20);
        addView(mSubtitleText);
        mSecondarySubtitleText = new TextView(mContext);
        mSecondarySubtitleText.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSecondarySubtitleText.setTextSize(20);
        addView(mSecondarySubtitleText);
    }

    /**
     * Each call cancels any earlier Timer and creates a new one in its place.
     */
    public void startUpdate() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        final long delay = 300;
        // TimerTask.run executes on the Timer's own background thread, so the position read and
        // view updates are posted to a main-looper Handler; the first run is immediate (delay 0)
        // and later runs repeat every 300 ms.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Handler uiHandler = new Handler(Looper.getMainLooper());
                uiHandler.post(new Runnable() {
                    public void run() {
                        int CurrentVideoPosition;
                        // Before setVideoPlayerControl is called, ticks do nothing.
                        if (mVideoPlayerControl != null) {
                            CurrentVideoPosition = mVideoPlayerControl.getCurrentPosition();
                            setVideoProgress(CurrentVideoPosition);
                        }
                    }
                });
            }
        }, 0, delay);
        this.setVisibility(VISIBLE);
    }

    public void stopUpdate() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The timer is cancelled but the reference is kept; a later startUpdate cancels it again
        // harmlessly and replaces it.
        this.setVisibility(GONE);
    }

    private void setSubtitle() {
        if (mSubtitleData != null) {
            // The cast to long happens before multiplying, so positions beyond about 35 minutes
            // (2,147,483 ms) don't overflow int when converted to the microsecond scale.
            List<Cue> cues = mSubtitleData.getCues((long) mVideoProgress * 1000);
            if (cues.size() > 0) {
                // Only WebvttCue instances are handled; any other Cue type from getCues would
                // throw ClassCastException here.
                WebvttCue cue = (WebvttCue) cues.get(0);
                // Layout is recomputed only when the displayed text changes (case-insensitively),
                // so repeated 300 ms ticks within one cue cost nothing beyond the lookup.
                if (!mSubtitleText.getText().toString().equalsIgnoreCase(cue.text.toString())) {
                    mSubtitleText.setText(cue.text);
                    int screenWidth = getMeasuredWidth() - 110;
                    int screenHeight = getMeasuredHeight();
                    int cueSizeCalculated = (int) (screenWidth * (cue.size / 100f));
                    int x, y;
                    y = (int) (screenHeight * (cue.line / 125f));
                    if (cue.alignment == Layout.Alignment.ALIGN_NORMAL) {
                        mSubtitleText.setGravity(Gravity.START);
                        x = (int) (screenWidth * (cue.position / 140f));
                    } else if (cue.alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                        mSubtitleText.setGravity(Gravity.END);
                        x = (int) (screenWidth * (cue.position / 180f)) - cueSizeCalculated;
                    } else {
                        mSubtitleText.setGravity(Gravity.CENTER_HORIZONTAL);
                        x = (int) (screenWidth * (cue.position / 115f)) - (cueSizeCalculated / 2);
                    }
                    ((MarginLayoutParams) mSubtitleText.getLayoutParams()).setMargins(x, y, 0, 0);
                    mSubtitleText.getLayoutParams().width = cueSizeCalculated;
                    Log.e("SUBTITLES", "Cue line: " + cue.line + " pos: " + cue.position + " align: " + cue.alignment + "text" + cue.text.toString());
                    invalidate();
                    // requestLayout is needed for the new margins and width to take effect;
                    // changing the params object alone does not trigger a new layout pass.
                    requestLayout();
                }
            } else if (cues.size() == 1) {
                mSecondarySubtitleText.setText("");
            } else {
                mSubtitleText.setText("");
                mSecondarySubtitleText.setText("");
            }
        }
    }

    /**
     * Mirrors setSubtitle for the second active cue, with its own scaling factors and 20 extra
     * pixels of width; with fewer than two cues the secondary text is cleared.
     */
    private void setSecondarySubtitle() {
        if (mSubtitleData != null) {
            List<Cue> cues = mSubtitleData.getCues((long) mVideoProgress * 1000);
            if (cues.size() > 1) {
                WebvttCue cue = (WebvttCue) cues.get(1);
                if (!mSecondarySubtitleText.getText().toString().equalsIgnoreCase(cue.text.toString())) {
                    mSecondarySubtitleText.setText(cue.text);
                    int screenWidth = getMeasuredWidth() - 110;
                    int screenHeight = getMeasuredHeight();
                    int cueSizeCalculated = (int) (screenWidth * (cue.size / 100f)) + 20;
                    int x, y;
                    y = (int) (screenHeight * (cue.line / 105f));
                    if (cue.alignment == Layout.Alignment.ALIGN_NORMAL) {
                        mSecondarySubtitleText.setGravity(Gravity.START);
                        x = (int) (screenWidth * (cue.position / 100f));
                    } else if (cue.alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                        mSecondarySubtitleText.setGravity(Gravity.END);
                        x = (int) (screenWidth * (cue.position / 115f)) - cueSizeCalculated;
                    } else {
                        mSecondarySubtitleText.setGravity(Gravity.CENTER_HORIZONTAL);
                        x = (int) (screenWidth * (cue.position / 115f)) - (cueSizeCalculated / 2);
                    }
                    ((MarginLayoutParams) mSecondarySubtitleText.getLayoutParams()).setMargins(x, y, 0, 0);
                    mSecondarySubtitleText.getLayoutParams().width = cueSizeCalculated;
                    Log.e("SUBTITLES", "Cue line: " + cue.line + " pos: " + cue.position + " align: " + cue.alignment);
                    invalidate();
                    requestLayout();
                }
            } else {
                mSecondarySubtitleText.setText("");
            }
        }
    }

    public void setVideoPlayerControl(VideoPlayer videoPlayerControl) {
        this.mVideoPlayerControl = videoPlayerControl;
    }

    public void setMediaPlayerControl(MediaController.MediaPlayerControl mediaPlayerControl) {
        this.mMediaPlayerControl = mediaPlayerControl;
    }

    /**
     * Stops ticks once the view leaves the window so no further updates are posted to a detached
     * view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Unlike stopUpdate, this also drops the timer and player references and leaves visibility
     * unchanged.
     */
    public void destroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mVideoPlayerControl = null;
        mMediaPlayerControl = null;
    }
}
