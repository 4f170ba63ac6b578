/*
 * Connects a ChromecastPlayBarFragment's view fields and click handlers to the views in an
 * inflated layout, and clears those fields again. bind looks up each required view by id and casts
 * it into the matching field. It also gives the play/pause button and the tap area debouncing
 * click listeners that call the fragment's onPlayButtonClicked and onTapViewClicked. unbind sets
 * the seven view fields back to null but leaves the listeners attached to the views.
 */
package com.bellevik.amcapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellevik.amcapp.R;

public class ChromecastPlayBarFragment$$ViewBinder<T extends ChromecastPlayBarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing view reports every binding
    // that depends on it.
    view = finder.findRequiredView(source, R.id.playPauseButton, "field 'mPlayButton' and method 'onPlayButtonClicked'");
    target.mPlayButton = finder.castView(view, R.id.playPauseButton, "field 'mPlayButton'");
    // The same view is both stored in mPlayButton and given the click listener, so the lookup
    // happens only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlayButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seekBar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.videoImageView, "field 'mVideoImageView'");
    target.mVideoImageView = finder.castView(view, R.id.videoImageView, "field 'mVideoImageView'");
    view = finder.findRequiredView(source, R.id.titleView, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.titleView, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.subtitleView, "field 'mSubtitleView'");
    target.mSubtitleView = finder.castView(view, R.id.subtitleView, "field 'mSubtitleView'");
    view = finder.findRequiredView(source, R.id.seasonEpisodeView, "field 'mSeasonEpisodeView'");
    target.mSeasonEpisodeView = finder.castView(view, R.id.seasonEpisodeView, "field 'mSeasonEpisodeView'");
    view = finder.findRequiredView(source, R.id.castingView, "field 'mCastingView'");
    target.mCastingView = finder.castView(view, R.id.castingView, "field 'mCastingView'");
    // The tap area is bound only for clicks and has no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.tapView, "method 'onTapViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTapViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPlayButton = null;
    target.mSeekBar = null;
    target.mVideoImageView = null;
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mSeasonEpisodeView = null;
    target.mCastingView = null;
  }
}
