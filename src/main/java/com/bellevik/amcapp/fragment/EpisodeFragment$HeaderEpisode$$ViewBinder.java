/*
 * Binds the header layout for episodes that are not available. super.bind fills the common header
 * fields first, then the buy button, the unavailable notice and the fixed content container are
 * looked up as required views. unbind likewise clears the parent's fields before its own three.
 */
package com.bellevik.amcapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellevik.amcapp.R;

public class EpisodeFragment$HeaderEpisode$$ViewBinder<T extends com.bellevik.amcapp.fragment.EpisodeFragment.HeaderEpisode> extends EpisodeFragment$Header$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // The buy button is both a field and a click target, so the same found view is cast into
        // buyButton and then given a debounced listener that calls onBuyButtonClick.
        view = finder.findRequiredView(source, R.id.buyNowButton, "field 'buyButton' and method 'onBuyButtonClick'");
        target.buyButton = finder.castView(view, R.id.buyNowButton, "field 'buyButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onBuyButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.episodeNotAvailableTextView, "field 'episodeNotAvailableTextView'");
        target.episodeNotAvailableTextView = finder.castView(view, R.id.episodeNotAvailableTextView, "field 'episodeNotAvailableTextView'");
        view = finder.findRequiredView(source, R.id.fixedContentContainer, "field 'mFixedContentContainer'");
        target.mFixedContentContainer = finder.castView(view, R.id.fixedContentContainer, "field 'mFixedContentContainer'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.buyButton = null;
        target.episodeNotAvailableTextView = null;
        target.mFixedContentContainer = null;
    }
}
