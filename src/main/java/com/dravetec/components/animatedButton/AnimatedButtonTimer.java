/*
 * Runs a countdown for a button by wrapping a ResumableCountdownTimer and passing its progress and
 * finish callbacks to an optional listener. Every method shares the timer field, which is null
 * before start() and after stop(); while it is null, pause(), resume() and stop() do nothing and
 * getRemainingMillis() returns 0.
 */
package com.dravetec.components.animatedButton;

import androidx.annotation.Nullable;

import com.dravetec.core.utils.ResumableCountdownTimer;

public final class AnimatedButtonTimer {
  @Nullable
  public AnimatedButtonListener listener;
  public long durationMillis;
  @Nullable
  public ResumableCountdownTimer timer;

  @Nullable
  public final AnimatedButtonListener getListener() {
    return listener;
  }

  public final void setListener(@Nullable AnimatedButtonListener animatedButtonListener) {
    this.listener = animatedButtonListener;
  }

  public final long getDurationMillis() {
    return durationMillis;
  }

  public final void setDurationMillis(long durationMillis) {
    this.durationMillis = durationMillis;
  }

  public final long getRemainingMillis() {
    ResumableCountdownTimer resumableCountdownTimer = timer;
    return resumableCountdownTimer != null
        ? resumableCountdownTimer.getRemainingMillis()
        : 0L;
  }

  public final void start() {
    // durationMillis is read only here, so a later change applies at the next start(); ticks come
    // every TimeUnit.SECONDS.toMillis(1), which is 1000 ms.
    this.timer = new ResumableCountdownTimer(durationMillis, java.util.concurrent.TimeUnit.SECONDS.toMillis(1)) {
      @Override
      public void onFinished() {
        // The listener is read when the callback fires, so one set after start() still receives
        // it.
        AnimatedButtonTimer.AnimatedButtonListener listener = AnimatedButtonTimer.this.getListener();
        if (listener != null) {
          listener.onFinish();
        }
        // The timer is still set at this point, so stop() also calls onCancel: a finished
        // countdown reports onFinish and then onCancel.
        AnimatedButtonTimer.this.stop();
      }

      @Override
      public void onProgress(long millisUntilFinished, long remainingMillis) {
        AnimatedButtonTimer.AnimatedButtonListener listener = AnimatedButtonTimer.this.getListener();
        if (listener != null) {
          listener.onTick(millisUntilFinished, remainingMillis);
        }
      }
    };
    timer.start();
  }

  public final void pause() {
    ResumableCountdownTimer resumableCountdownTimer = timer;
    if (resumableCountdownTimer != null) {
      resumableCountdownTimer.pause();
    }
  }

  public final void resume() {
    ResumableCountdownTimer timer = this.timer;
    // Keeps whatever timer.start() returns as the current timer; with no timer the field stays
    // null.
    this.timer = timer != null ? timer.start() : null;
  }

  public final void stop() {
    if (this.timer != null) {
      ResumableCountdownTimer timer = this.timer;
      if (timer != null) {
        timer.reset();
      }
      this.timer = null;
      AnimatedButtonListener listener = this.listener;
      if (listener != null) {
        listener.onCancel();
      }
    }
  }

  public final void release() {
    // stop() runs before the listener is cleared so the listener can still get onCancel.
    stop();
    listener = null;
  }

  public interface AnimatedButtonListener {
    void onFinish();

    void onCancel();

    void onTick(long millisUntilFinished, long remainingMillis);
  }
}
