/*
 * Holds typed references to the linear_layout_badge layout: a badge, two texts, an image and three
 * LinearLayout containers. inflate attaches the layout's views to the given parent and binds that
 * parent, which becomes the root. bind looks up seven ids in order and either returns a binding
 * holding all of them or throws naming the first one not found.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.badge.Badge;
import com.dravetec.components.image.Image;
import com.dravetec.components.text.Text;

public final class LinearLayoutBadgeBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Badge badge;

  /**
   * Filled from the content_layout id.
   */
  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final Text title;

  @NonNull
  public final Image image;

  /**
   * Filled from image_container; secondLayout comes from subheadings_layout.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final Text subtitle;

  public LinearLayoutBadgeBinding(@NonNull View rootView, @NonNull Badge badge,
      @NonNull LinearLayout firstLayout, @NonNull Text title, @NonNull Image image,
      @NonNull LinearLayout layout, @NonNull LinearLayout secondLayout, @NonNull Text subtitle) {
    this.rootView = rootView;
    this.badge = badge;
    this.firstLayout = firstLayout;
    this.title = title;
    this.image = image;
    this.layout = layout;
    this.secondLayout = secondLayout;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearLayoutBadgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ComponentIds.badge;
      Badge badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = ComponentIds.content_layout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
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

      id = ComponentIds.image_container;
      // The LinearLayout type is enforced by the cast on assignment; a different view class under
      // image_container throws ClassCastException instead of the missing-view error.
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ComponentIds.subheadings_layout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = ComponentIds.subtitle;
      Text subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new LinearLayoutBadgeBinding(rootView, badge, firstLayout, title, image, layout, secondLayout, subtitle);
    }
    // Only reached through a break, with id naming the failed lookup; the exception is a
    // NullPointerException carrying that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LinearLayoutBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards against a null parent at run time, since the annotation alone does not.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ComponentLayouts.linear_layout_badge, parent);
    return bind(parent);
  }
}
