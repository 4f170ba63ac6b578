/*
 * Holds typed references to the linear_layout_compat_card layout: three badges, card details, an
 * image, a progress bar and a LinearLayoutCompat. inflate attaches the layout's views to the given
 * parent and binds that parent as root. bind checks seven ids in order and throws naming the first
 * missing one, so a binding exists only when every view was found.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.badge.Badge;
import com.dravetec.components.details.CardDetails;
import com.dravetec.components.image.Image;
import com.dravetec.components.progress_view.ProgressBar;

public final class LinearLayoutCompatCardBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * Filled from primary_badge.
   */
  @NonNull
  public final Badge badge;

  /**
   * Filled from secondary_badge.
   */
  @NonNull
  public final Badge secondBadge;

  @NonNull
  public final CardDetails cardDetails;

  /**
   * Filled from details_layout and typed as the AppCompat LinearLayoutCompat, so a plain
   * LinearLayout under that id fails the cast.
   */
  @NonNull
  public final LinearLayoutCompat linearLayout;

  @NonNull
  public final Image image;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Filled from tertiary_badge.
   */
  @NonNull
  public final Badge thirdBadge;

  /**
   * Performs no checks, so arguments are stored exactly as passed; bind is the path that
   * guarantees each exists under rootView.
   */
  public LinearLayoutCompatCardBinding(@NonNull View rootView, @NonNull Badge badge,
      @NonNull Badge secondBadge, @NonNull CardDetails cardDetails,
      @NonNull LinearLayoutCompat linearLayout, @NonNull Image image,
      @NonNull ProgressBar progressBar, @NonNull Badge thirdBadge) {
    this.rootView = rootView;
    this.badge = badge;
    this.secondBadge = secondBadge;
    this.cardDetails = cardDetails;
    this.linearLayout = linearLayout;
    this.image = image;
    this.progressBar = progressBar;
    this.thirdBadge = thirdBadge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearLayoutCompatCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ComponentIds.primary_badge;
      Badge badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = ComponentIds.secondary_badge;
      Badge secondBadge = ViewBindings.findChildViewById(rootView, id);
      if (secondBadge == null) {
        break missingId;
      }

      id = ComponentIds.card_details;
      CardDetails cardDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardDetails == null) {
        break missingId;
      }

      id = ComponentIds.details_layout;
      LinearLayoutCompat linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ComponentIds.image;
      Image image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ComponentIds.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ComponentIds.tertiary_badge;
      Badge thirdBadge = ViewBindings.findChildViewById(rootView, id);
      if (thirdBadge == null) {
        break missingId;
      }

      return new LinearLayoutCompatCardBinding(rootView, badge, secondBadge, cardDetails,
          linearLayout, image, progressBar, thirdBadge);
    }
    // Example: if image is missing, the four lookups before it succeed, id holds
    // ComponentIds.image at the break, and the message ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LinearLayoutCompatCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's views to parent at once; they remain there if bind then throws.
    inflater.inflate(ComponentLayouts.linear_layout_compat_card, parent);
    return bind(parent);
  }
}
