/*
 * Holds typed references to a placeholder view, an icon and a TextCard from a layout inflated
 * straight into a caller-supplied parent. inflate attaches the layout's children to the parent and
 * binds the parent as root, so rootView is that parent. bind resolves the three children in order
 * and throws with the first missing view's resource name.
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
import com.dravetec.components.card.ott.TextCard;
import com.dravetec.components.icon.Icon;

/**
 * A view binding for the icon text card children layout.
 */
public final class IconTextCardBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextCard card;

  @NonNull
  public final Icon icon;

  /**
   * This is a plain View found by id. No more specific type is required of it.
   */
  @NonNull
  public final View placeholderView;

  public IconTextCardBinding(@NonNull View rootView, @NonNull View placeholderView,
      @NonNull Icon icon, @NonNull TextCard card) {
    this.rootView = rootView;
    this.placeholderView = placeholderView;
    this.icon = icon;
    this.card = card;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTextCardBinding bind(@NonNull View rootView) {
    // id tracks the id being looked up. After a break it identifies the first child that returned
    // null, for example iconTextCardPlaceholder when the placeholder is absent.
    int id;
    missingId: {
      id = ComponentIds.iconTextCardPlaceholder;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = ComponentIds.icon;
      Icon icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The TextCard is looked up through the shared id title.
      id = ComponentIds.title;
      TextCard card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      return new IconTextCardBinding(rootView, placeholderView, icon, card);
    }
    // This is reached only via break. The resource name turns the numeric id into readable text
    // for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static IconTextCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the children to parent itself, so bind searches under
    // parent rather than under a separate inflated root.
    inflater.inflate(ComponentLayouts.iconTextCard, parent);
    return IconTextCardBinding.bind(parent);
  }
}
