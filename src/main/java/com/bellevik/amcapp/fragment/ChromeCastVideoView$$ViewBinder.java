/*
 * Wires a ChromeCastVideoView to its inflated layout. bind looks up eleven required views by id
 * and casts each into the matching field. It also attaches debounced click listeners that forward
 * to the fragment's subtitle and play/pause handlers, and unbind clears the same fields. The
 * fragment calls ButterKnife.bind after each inflation, including after a configuration change, so
 * bind may run more than once on one target.
 */
package com.bellevik.amcapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellevik.amcapp.R;

// Generated code from Butter Knife. Do not modify!
public class ChromeCastVideoView$$ViewBinder<T extends com.bellevik.amcapp.fragment.ChromeCastVideoView> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind. Each required lookup throws if the id is
   * absent, and the quoted string names the field, plus the method when one is wired, in that
   * error. One view variable is reused because each view is only needed until its field and
   * listener are set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seekBar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.timeTextView, "field 'mTimeTextView'");
    target.mTimeTextView = finder.castView(view, R.id.timeTextView, "field 'mTimeTextView'");
    view = finder.findRequiredView(source, R.id.media_route_button, "field 'mMediaRouteButton'");
    target.mMediaRouteButton = finder.castView(view, R.id.media_route_button, "field 'mMediaRouteButton'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'mBackgroundImageView'");
    target.mBackgroundImageView = finder.castView(view, R.id.imageView, "field 'mBackgroundImageView'");
    view = finder.findRequiredView(source, R.id.seasonEpisodeTitle, "field 'mSeasonEpisodeText'");
    target.mSeasonEpisodeText = finder.castView(view, R.id.seasonEpisodeTitle, "field 'mSeasonEpisodeText'");
    view = finder.findRequiredView(source, R.id.videoTitle, "field 'mVideoTitleText'");
    target.mVideoTitleText = finder.castView(view, R.id.videoTitle, "field 'mVideoTitleText'");
    view = finder.findRequiredView(source, R.id.videoDescription, "field 'mVideoDescriptionText'");
    target.mVideoDescriptionText = finder.castView(view, R.id.videoDescription, "field 'mVideoDescriptionText'");
    view = finder.findRequiredView(source, R.id.subtitleButton, "field 'mSubtitleButton' and method 'onSubtitleButtonClicked'");
    target.mSubtitleButton = finder.castView(view, R.id.subtitleButton, "field 'mSubtitleButton'");
    // Repeat taps that arrive in quick succession are dropped, so one tap toggles subtitles once
    // rather than flipping the state straight back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSubtitleButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.playPauseButton, "field 'mPlayButton' and method 'onPlayPauseClicked'");
    target.mPlayButton = finder.castView(view, R.id.playPauseButton, "field 'mPlayButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlayPauseClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.videoTimeLeft, "field 'mVideoTimeLeft'");
    target.mVideoTimeLeft = finder.castView(view, R.id.videoTimeLeft, "field 'mVideoTimeLeft'");
    view = finder.findRequiredView(source, R.id.castingToText, "field 'mCastingToText'");
    target.mCastingToText = finder.castView(view, R.id.castingToText, "field 'mCastingToText'");
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay attached to
   * the views.
   */
  @Override public void unbind(T target) {
    target.mSeekBar = null;
    target.mTimeTextView = null;
    target.mMediaRouteButton = null;
    target.mBackgroundImageView = null;
    target.mSeasonEpisodeText = null;
    target.mVideoTitleText = null;
    target.mVideoDescriptionText = null;
    target.mSubtitleButton = null;
    target.mPlayButton = null;
    target.mVideoTimeLeft = null;
    target.mCastingToText = null;
  }
}
