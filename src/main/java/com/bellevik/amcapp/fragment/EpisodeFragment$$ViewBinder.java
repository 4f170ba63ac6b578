/*
 * Connects the three view fields of EpisodeFragment to the views in its inflated layout and clears
 * them again. bind looks up each id as a required view and casts it to the field's type, so a
 * layout without one of these ids fails when bind runs. unbind sets every field back to null.
 */
package com.bellevik.amcapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bellevik.amcapp.R;

public class EpisodeFragment$$ViewBinder<T extends com.bellevik.amcapp.fragment.EpisodeFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.headerImport, "field 'headerImport'");
        target.headerImport = finder.castView(view, R.id.headerImport, "field 'headerImport'");
        view = finder.findRequiredView(source, R.id.noExtrasTextView, "field 'noExtrasTextView'");
        target.noExtrasTextView = finder.castView(view, R.id.noExtrasTextView, "field 'noExtrasTextView'");
        view = finder.findRequiredView(source, R.id.extrasRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.extrasRecyclerView, "field 'mRecyclerView'");
    }

    @Override public void unbind(T target) {
        target.headerImport = null;
        target.noExtrasTextView = null;
        target.mRecyclerView = null;
    }
}
