/*
 * Holds typed references to the views of the card_details_badge layout, so callers reach them
 * without repeated lookups. inflate adds the layout's views straight into a given parent and then
 * passes that parent to bind, so the parent becomes the binding's root. bind looks up seven
 * children by id in a fixed order. It either builds the binding with all of them or throws naming
 * the first one absent. All fields are final and set once in the constructor.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.badge.Badge;
import com.dravetec.components.details.CardDetails;
import com.dravetec.components.image.Image;
import com.dravetec.components.progress_view.ProgressBar;

public final class CardDetailsBadgeBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Badge primaryBadge;

  @NonNull
  public final Badge secondaryBadge;

  @NonNull
  public final CardDetails cardDetails;

  @NonNull
  public final Image image;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Filled from the tertiary_badge id, unlike primaryBadge and secondaryBadge, whose ids match
   * their names.
   */
  @NonNull
  public final Badge badge;

  /**
   * Stores the references as given with no checks; bind is what verifies each view exists before
   * calling this.
   */
  public CardDetailsBadgeBinding(@NonNull View rootView, @NonNull Badge primaryBadge,
      @NonNull Badge secondaryBadge, @NonNull CardDetails cardDetails, @NonNull Image image,
      @NonNull ImageView imageView, @NonNull ProgressBar progressBar, @NonNull Badge badge) {
    this.rootView = rootView;
    this.primaryBadge = primaryBadge;
    this.secondaryBadge = secondaryBadge;
    this.cardDetails = cardDetails;
    this.image = image;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.badge = badge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CardDetailsBadgeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, and id still holds
    // that lookup's id because it is reassigned just before each search. Example: if primary_badge
    // and secondary_badge are found but card_details is not, id equals ComponentIds.card_details
    // when the block exits.
    missingId: {
      id = ComponentIds.primary_badge;
      // findChildViewById is generic, so its result is cast to Badge on assignment; a view of
      // another type under this id raises ClassCastException rather than the missing-view error.
      Badge primaryBadge = ViewBindings.findChildViewById(rootView, id);
      if (primaryBadge == null) {
        break missingId;
      }

      id = ComponentIds.secondary_badge;
      Badge secondaryBadge = ViewBindings.findChildViewById(rootView, id);
      if (secondaryBadge == null) {
        break missingId;
      }

      id = ComponentIds.card_details;
      CardDetails cardDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardDetails == null) {
        break missingId;
      }

      id = ComponentIds.image;
      Image image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ComponentIds.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ComponentIds.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ComponentIds.tertiary_badge;
      Badge badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null.
      return new CardDetailsBadgeBinding(rootView, primaryBadge, secondaryBadge, cardDetails, image,
          imageView, progressBar, badge);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view, for example ending in id/card_details.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CardDetailsBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here, with a message
    // naming the argument, before inflation is attempted.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so bind must search parent
    // itself.
    inflater.inflate(ComponentLayouts.card_details_badge, parent);
    // parent becomes rootView, so getRoot returns the caller's own container rather than a new
    // view.
    return bind(parent);
  }
}
