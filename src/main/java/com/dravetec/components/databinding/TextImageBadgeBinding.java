/*
 * Holds typed references to a title, an image, a subtitle, a caption and a badge from a layout
 * inflated straight into a caller-supplied parent. inflate attaches the layout's children to the
 * parent and binds the parent as root, so rootView is that parent. bind looks the five children up
 * in order and throws with the resource name of the first one missing.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.badge.Badge;
import com.dravetec.components.image.Image;
import com.dravetec.components.text.Text;

public final class TextImageBadgeBinding implements ViewBinding {
  /**
   * For a binding made through inflate, this is the parent passed in, not a separately inflated
   * view.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final Badge badge;

  @NonNull
  public final Text captionText;

  @NonNull
  public final Image image;

  @NonNull
  public final Text subtitleText;

  @NonNull
  public final Text titleText;

  public TextImageBadgeBinding(@NonNull View rootView, @NonNull Text titleText,
      @NonNull Image image, @NonNull Text subtitleText, @NonNull Text captionText,
      @NonNull Badge badge) {
    this.rootView = rootView;
    this.badge = badge;
    this.captionText = captionText;
    this.image = image;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TextImageBadgeBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it identifies the first child that
    // returned null. For example, with only the badge missing it holds textImageBadgeBadge.
    int id;
    missingId: {
      id = ComponentIds.textImageBadgeTitle;
      Text titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ComponentIds.textImageBadgeImage;
      Image image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ComponentIds.textImageBadgeSubtitle;
      Text subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ComponentIds.textImageBadgeCaption;
      Text captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ComponentIds.textImageBadgeBadge;
      Badge badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      return new TextImageBadgeBinding(rootView, titleText, image, subtitleText, captionText,
          badge);
    }
    // This is reached only through a break. The numeric id becomes a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TextImageBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check fails with the message parent before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the children directly to parent, so bind then searches
    // under parent.
    inflater.inflate(ComponentLayouts.textImageBadge, parent);
    return TextImageBadgeBinding.bind(parent);
  }
}
