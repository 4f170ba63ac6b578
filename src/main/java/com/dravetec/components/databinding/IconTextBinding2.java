/*
 * Binds a small ConstraintLayout-rooted layout holding an icon and a text view. inflate creates
 * the layout detached, attaches it when requested, and calls bind, which finds both children or
 * throws naming the missing one.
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
import com.dravetec.components.text.Text;

public final class IconTextBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Icon icon;

  @NonNull
  public final Text text;

  public IconTextBinding2(@NonNull ConstraintLayout rootView, @NonNull Icon icon,
      @NonNull Text text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTextBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false the returned view is the layout root itself. The parent, if any, is
    // used only for layout parameters until it is added.
    View root = inflater.inflate(ComponentLayouts.iconText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return IconTextBinding2.bind(root);
  }

  @NonNull
  public static IconTextBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so after a break it names the first missing child. For
      // example, with no icon present it stays at ComponentIds.icon.
      id = ComponentIds.icon;
      Icon icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ComponentIds.iconLabel;
      Text text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast only here. A root that is not a ConstraintLayout therefore throws
      // ClassCastException after both children have been found.
      return new IconTextBinding2((ConstraintLayout) rootView, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
