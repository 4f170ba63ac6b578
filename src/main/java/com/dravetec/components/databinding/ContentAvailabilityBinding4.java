/*
 * Gives typed access to the views of a content-availability layout: an icon, an image, a progress
 * bar, four text views, a ContentAvailability view and two ConstraintLayouts. inflate builds the
 * layout detached, attaches it if asked, and passes its root to bind. bind fetches the children
 * one at a time in a fixed order and either returns a fully populated binding or throws, naming
 * the first absent view. The constructor's parameters follow bind's lookup order rather than the
 * field order.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.content_availability.ContentAvailability;
import com.dravetec.components.icon.Icon;
import com.dravetec.components.image.Image;
import com.dravetec.components.progress_view.ProgressBar;
import com.dravetec.components.text.Text;

public final class ContentAvailabilityBinding4 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Text caption;

  @NonNull
  public final ConstraintLayout contentContainer;

  /**
   * This is the same object as rootView. bind sets it by casting the root rather than by looking
   * up an id.
   */
  @NonNull
  public final ConstraintLayout innerContainer;

  @NonNull
  public final Icon icon;

  @NonNull
  public final Image image;

  @NonNull
  public final Text subtitle;

  @NonNull
  public final ContentAvailability contentAvailability;

  @NonNull
  public final Text detailText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Text title;

  public ContentAvailabilityBinding4(@NonNull ConstraintLayout rootView, @NonNull Icon icon,
      @NonNull Text title, @NonNull Text subtitle, @NonNull Text caption,
      @NonNull ContentAvailability contentAvailability, @NonNull Text detailText,
      @NonNull Image image, @NonNull ConstraintLayout contentContainer,
      @NonNull ConstraintLayout innerContainer, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.caption = caption;
    this.contentContainer = contentContainer;
    this.innerContainer = innerContainer;
    this.icon = icon;
    this.image = image;
    this.subtitle = subtitle;
    this.contentAvailability = contentAvailability;
    this.detailText = detailText;
    this.progressBar = progressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAvailabilityBinding4 inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating detached yields the layout's own root for bind. A true attachToParent with a null
    // parent would fail at addView.
    View root = inflater.inflate(ComponentLayouts.contentAvailability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ContentAvailabilityBinding4.bind(root);
  }

  @NonNull
  public static ContentAvailabilityBinding4 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first miss. For example, if both the caption and the progress bar are
      // absent, the exception names contentCaption because it is checked earlier.
      id = ComponentIds.contentIcon;
      Icon icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ComponentIds.contentTitle;
      Text title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ComponentIds.contentSubtitle;
      Text subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ComponentIds.contentCaption;
      Text caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = ComponentIds.contentAvailability;
      ContentAvailability contentAvailability = ViewBindings.findChildViewById(rootView, id);
      if (contentAvailability == null) {
        break missingId;
      }

      id = ComponentIds.contentDetail;
      Text detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // image is found through the shared ComponentIds.image, which is the same id
      // IconImageProgressBinding looks up.
      id = ComponentIds.image;
      Image image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ComponentIds.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // This cast throws ClassCastException for a root that is not a ConstraintLayout, but only
      // after the eight lookups before it have succeeded.
      ConstraintLayout innerContainer = (ConstraintLayout) rootView;

      id = ComponentIds.contentProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ContentAvailabilityBinding4((ConstraintLayout) rootView, icon, title, subtitle,
          caption, contentAvailability, detailText, image, contentContainer, innerContainer,
          progressBar);
    }
    // Only a break reaches this point. id then holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
