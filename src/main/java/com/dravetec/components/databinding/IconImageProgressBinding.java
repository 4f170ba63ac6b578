/*
 * Binds a ConstraintLayout-rooted layout containing an icon, an image, a progress bar and a
 * Subheadings view. inflate builds the layout detached, optionally adds it to the parent, and then
 * calls bind on the new root. bind fetches the children in order, reuses the root as container,
 * and throws with the resource name of the first missing child.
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
import com.dravetec.components.icon.Icon;
import com.dravetec.components.image.Image;
import com.dravetec.components.progress_view.ProgressBar;
import com.dravetec.components.subheadings.Subheadings;

public final class IconImageProgressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, obtained by casting the root in bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Icon icon;

  @NonNull
  public final Image image;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Subheadings subheadings;

  public IconImageProgressBinding(@NonNull ConstraintLayout rootView, @NonNull Icon icon,
      @NonNull Image image, @NonNull ConstraintLayout container,
      @NonNull ProgressBar progressBar, @NonNull Subheadings subheadings) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.image = image;
    this.progressBar = progressBar;
    this.subheadings = subheadings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconImageProgressBinding bind(@NonNull View rootView) {
    // Each id assignment comes before its lookup, so when a break happens, id names the first
    // child not found. For example, a layout without subheadings reports ComponentIds.subheadings.
    int id;
    missingId: {
      id = ComponentIds.imageProgressIcon;
      Icon icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The image uses the shared id ComponentIds.image, not an id prefixed for this layout.
      id = ComponentIds.image;
      Image image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root is cast after the icon and image lookups succeed. A root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view exception.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ComponentIds.imageProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ComponentIds.subheadings;
      Subheadings subheadings = ViewBindings.findChildViewById(rootView, id);
      if (subheadings == null) {
        break missingId;
      }

      return new IconImageProgressBinding((ConstraintLayout) rootView, icon, image, container,
          progressBar, subheadings);
    }
    // This is reached only by a break. id is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static IconImageProgressBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the returned view is its root. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(ComponentLayouts.iconImageProgress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return IconImageProgressBinding.bind(root);
  }
}
