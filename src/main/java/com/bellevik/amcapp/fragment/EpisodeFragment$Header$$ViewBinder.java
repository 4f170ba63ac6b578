/*
 * Fills the view fields of an EpisodeFragment.Header from a header layout and wires the share icon
 * to onShareClicked. Every lookup is required, so each id must be present in whichever header
 * layout is inflated. The HeaderEpisode and HeaderFullEpisode binders extend this class and call
 * its bind before binding their own fields. unbind nulls the same nine fields but leaves the share
 * listener on its view.
 */
package com.bellevik.amcapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellevik.amcapp.R;

public class EpisodeFragment$Header$$ViewBinder<T extends com.bellevik.amcapp.fragment.EpisodeFragment.Header> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.infoBox, "field 'infoBox'");
        // infoBox is declared as a plain View, so the found view is assigned without a cast.
        target.infoBox = view;
        view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.mainImageContainer, "field 'mMainImageContainer'");
        target.mMainImageContainer = finder.castView(view, R.id.mainImageContainer, "field 'mMainImageContainer'");
        view = finder.findRequiredView(source, R.id.showTextView, "field 'mShowTextView'");
        target.mShowTextView = finder.castView(view, R.id.showTextView, "field 'mShowTextView'");
        view = finder.findRequiredView(source, R.id.episodeTitleTextView, "field 'mEpisodeTitleTextView'");
        target.mEpisodeTitleTextView = finder.castView(view, R.id.episodeTitleTextView, "field 'mEpisodeTitleTextView'");
        view = finder.findRequiredView(source, R.id.episodeNoTextView, "field 'mEpisodeNoTextView'");
        target.mEpisodeNoTextView = finder.castView(view, R.id.episodeNoTextView, "field 'mEpisodeNoTextView'");
        view = finder.findRequiredView(source, R.id.episodeDescriptionTextView, "field 'mEpisodeDescriptionTextView'");
        target.mEpisodeDescriptionTextView = finder.castView(view, R.id.episodeDescriptionTextView, "field 'mEpisodeDescriptionTextView'");
        view = finder.findRequiredView(source, R.id.extrasHeaderView, "field 'mExtrasHeaderView'");
        target.mExtrasHeaderView = finder.castView(view, R.id.extrasHeaderView, "field 'mExtrasHeaderView'");
        view = finder.findRequiredView(source, R.id.media_route_button, "field 'mChromecastButton'");
        target.mChromecastButton = finder.castView(view, R.id.media_route_button, "field 'mChromecastButton'");
        // The share icon has no field; only its click is bound, and the description names the
        // method for the error raised if the id is missing.
        view = finder.findRequiredView(source, R.id.sf_sharingIcon, "method 'onShareClicked'");
        // DebouncingOnClickListener forwards to doClick and drops further clicks that arrive
        // before the current one has finished, so a burst of taps calls onShareClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onShareClicked();
            }
        });
    }

    @Override public void unbind(T target) {
        target.infoBox = null;
        target.imageView = null;
        target.mMainImageContainer = null;
        target.mShowTextView = null;
        target.mEpisodeTitleTextView = null;
        target.mEpisodeNoTextView = null;
        target.mEpisodeDescriptionTextView = null;
        target.mExtrasHeaderView = null;
        target.mChromecastButton = null;
    }
}
