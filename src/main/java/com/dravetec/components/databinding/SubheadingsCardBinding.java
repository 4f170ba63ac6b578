/*
 * Holds typed references to the subheadings_card layout: a badge, two texts, two images, a
 * progress bar, a Subheadings view, two LinearLayouts and a FrameLayout. inflate attaches the
 * layout's views to the given parent and binds that parent, which becomes the root that getRoot
 * returns. bind runs ten lookups in a fixed order. The first one that finds nothing ends the
 * search, and its id is reported in the thrown exception.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.badge.Badge;
import com.dravetec.components.image.Image;
import com.dravetec.components.progress_view.ProgressBar;
import com.dravetec.components.subheadings.Subheadings;
import com.dravetec.components.text.Text;

public final class SubheadingsCardBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * Filled from primary_badge.
   */
  @NonNull
  public final Badge badge;

  /**
   * Filled from content_layout; secondLayout comes from info_row.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final Text title;

  @NonNull
  public final Image image;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Subheadings subheadings;

  @NonNull
  public final Text subtitle;

  /**
   * Filled from secondary_image, separately from image above.
   */
  @NonNull
  public final Image secondaryImage;

  /**
   * Filled from image_frame.
   */
  @NonNull
  public final FrameLayout frameLayout;

  public SubheadingsCardBinding(@NonNull View rootView, @NonNull Badge badge,
      @NonNull LinearLayout layout, @NonNull Text title, @NonNull Image image,
      @NonNull LinearLayout secondLayout, @NonNull ProgressBar progressBar,
      @NonNull Subheadings subheadings, @NonNull Text subtitle, @NonNull Image secondaryImage,
      @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.badge = badge;
    this.layout = layout;
    this.title = title;
    this.image = image;
    this.secondLayout = secondLayout;
    this.progressBar = progressBar;
    this.subheadings = subheadings;
    this.subtitle = subtitle;
    this.secondaryImage = secondaryImage;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SubheadingsCardBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup so the final throw can name the failing one. With ten
    // required views, a layout missing several reports only the earliest in this order, from
    // primary_badge first to image_frame last.
    missingId: {
      id = ComponentIds.primary_badge;
      Badge badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = ComponentIds.content_layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ComponentIds.title;
      Text title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ComponentIds.image;
      Image image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // info_row is expected to be a LinearLayout here; the cast on assignment throws
      // ClassCastException for another view class.
      id = ComponentIds.info_row;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = ComponentIds.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ComponentIds.subheadings;
      Subheadings subheadings = ViewBindings.findChildViewById(rootView, id);
      if (subheadings == null) {
        break missingId;
      }

      id = ComponentIds.subtitle;
      Text subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ComponentIds.secondary_image;
      Image secondaryImage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryImage == null) {
        break missingId;
      }

      id = ComponentIds.image_frame;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      return new SubheadingsCardBinding(rootView, badge, layout, title, image, secondLayout, progressBar, subheadings, subtitle, secondaryImage, frameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SubheadingsCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit run-time guard, since @NonNull alone does not stop a null parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ComponentLayouts.subheadings_card, parent);
    return bind(parent);
  }
}
