/*
 * Connects a ShowFragment to the views of an inflated layout through ButterKnife. bind looks up
 * each id under source, casts the view to the field's declared type and stores it. It also wires
 * the info icon, sharing icon and season spinner to the fragment's handler methods. Every lookup
 * is required, so a layout without any of these ids fails during bind rather than later. unbind
 * clears the same fields once the views are gone.
 */
package com.bellevik.amcapp.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellevik.amcapp.R;

public class ShowFragment$$ViewBinder<T extends com.bellevik.amcapp.fragment.ShowFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text passed with each id is only a description, which ButterKnife puts into its
   * error message when that view is absent or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageOverlayView, "field 'imageOverlayView'");
    // imageOverlayView is declared as a plain View, so no cast is needed here.
    target.imageOverlayView = view;
    view = finder.findRequiredView(source, R.id.mainImageContainer, "field 'mMainImageContainer'");
    target.mMainImageContainer = finder.castView(view, R.id.mainImageContainer, "field 'mMainImageContainer'");
    view = finder.findRequiredView(source, R.id.descriptionContainer, "field 'mDescriptionContainer'");
    target.mDescriptionContainer = finder.castView(view, R.id.descriptionContainer, "field 'mDescriptionContainer'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.imageView, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.logoImageView, "field 'logoImageView'");
    target.logoImageView = finder.castView(view, R.id.logoImageView, "field 'logoImageView'");
    // One lookup serves both the infoButton field and its click handler, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.sf_infoIcon, "field 'infoButton' and method 'onInfoButtonClicked'");
    target.infoButton = finder.castView(view, R.id.sf_infoIcon, "field 'infoButton'");
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a quick double tap calls onInfoButtonClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInfoButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.showtimeTextView, "field 'showtimeTextView'");
    target.showtimeTextView = finder.castView(view, R.id.showtimeTextView, "field 'showtimeTextView'");
    view = finder.findRequiredView(source, R.id.showDescription, "field 'mShowDescription'");
    target.mShowDescription = finder.castView(view, R.id.showDescription, "field 'mShowDescription'");
    view = finder.findRequiredView(source, R.id.seasonNumberInShow, "field 'seasonNumberInShow'");
    target.seasonNumberInShow = finder.castView(view, R.id.seasonNumberInShow, "field 'seasonNumberInShow'");
    view = finder.findRequiredView(source, R.id.webisodeText, "field 'webisodeText'");
    target.webisodeText = finder.castView(view, R.id.webisodeText, "field 'webisodeText'");
    view = finder.findRequiredView(source, R.id.episodesRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.episodesRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.seasonTitleSpinner, "field 'seasonTitleSpinner' and method 'onItemSelected'");
    // The spinner's listener is set on the raw view through an AdapterView cast, because an item
    // selection is not a click event.
    target.seasonTitleSpinner = finder.castView(view, R.id.seasonTitleSpinner, "field 'seasonTitleSpinner'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        // All four arguments reach the fragment unchanged; its handler reads only the view and the
        // position.
        target.onItemSelected(p0, p1, p2, p3);
      }

      // Clearing the selection forwards nothing to the fragment.
      @Override public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.media_route_button, "field 'mChromecastButton'");
    target.mChromecastButton = finder.castView(view, R.id.media_route_button, "field 'mChromecastButton'");
    view = finder.findRequiredView(source, R.id.numOfEpisodesInShow, "field 'numOfEpisodesTextView'");
    target.numOfEpisodesTextView = finder.castView(view, R.id.numOfEpisodesInShow, "field 'numOfEpisodesTextView'");
    view = finder.findRequiredView(source, R.id.numOfExtrasInShow, "field 'numOfExtrasView'");
    target.numOfExtrasView = finder.castView(view, R.id.numOfExtrasInShow, "field 'numOfExtrasView'");
    // The sharing icon has no field, only a click listener, so unbind has nothing to reset for it.
    view = finder.findRequiredView(source, R.id.sf_sharingIcon, "method 'onShareButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShareButtonClicked();
      }
    });
  }

  /**
   * Only the fields are set to null; the listeners stay attached to their views and keep a
   * reference to target until those views are released.
   */
  @Override public void unbind(T target) {
    target.imageOverlayView = null;
    target.mMainImageContainer = null;
    target.mDescriptionContainer = null;
    target.mProgressBar = null;
    target.mImageView = null;
    target.logoImageView = null;
    target.infoButton = null;
    target.showtimeTextView = null;
    target.mShowDescription = null;
    target.seasonNumberInShow = null;
    target.webisodeText = null;
    target.mRecyclerView = null;
    target.seasonTitleSpinner = null;
    target.mChromecastButton = null;
    target.numOfEpisodesTextView = null;
    target.numOfExtrasView = null;
  }
}
