/*
 * Binds the full-episode header layout. After super.bind fills the shared header fields, it adds
 * the overlay, title container, login text, time-left text and episode box, and wires the play
 * button to onPlayButtonClicked. unbind clears the parent's fields first, then its own five.
 */
package com.bellevik.amcapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellevik.amcapp.R;

public class EpisodeFragment$HeaderFullEpisode$$ViewBinder<T extends com.bellevik.amcapp.fragment.EpisodeFragment.HeaderFullEpisode> extends EpisodeFragment$Header$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // imageOverlayView is marked @Nullable in the fragment, so it is looked up as optional and
        // stored as null when the layout lacks that id; initHeaderImage checks for null before
        // showing it.
        view = finder.findOptionalView(source, R.id.imageOverlayView, null);
        target.imageOverlayView = view;
        view = finder.findRequiredView(source, R.id.headerTitleContainer, "field 'mHeaderTitleContainer'");
        target.mHeaderTitleContainer = finder.castView(view, R.id.headerTitleContainer, "field 'mHeaderTitleContainer'");
        view = finder.findRequiredView(source, R.id.loginRequired, "field 'mIsAunthText'");
        target.mIsAunthText = finder.castView(view, R.id.loginRequired, "field 'mIsAunthText'");
        view = finder.findRequiredView(source, R.id.timeLeftTextView, "field 'timeLeftTextView'");
        target.timeLeftTextView = finder.castView(view, R.id.timeLeftTextView, "field 'timeLeftTextView'");
        view = finder.findRequiredView(source, R.id.fullEpisodeBox, "field 'fullEpisodeBox'");
        target.fullEpisodeBox = finder.castView(view, R.id.fullEpisodeBox, "field 'fullEpisodeBox'");
        // The play button is bound only for its click; no field holds it.
        view = finder.findRequiredView(source, R.id.fullEpisodePlayBtn, "method 'onPlayButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onPlayButtonClicked();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.imageOverlayView = null;
        target.mHeaderTitleContainer = null;
        target.mIsAunthText = null;
        target.timeLeftTextView = null;
        target.fullEpisodeBox = null;
    }
}
