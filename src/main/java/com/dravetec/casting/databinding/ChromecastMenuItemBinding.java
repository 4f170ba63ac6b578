/*
 * Binds the chromecast_menu_item layout's icon and text children into typed fields. inflate builds
 * the view tree and passes it to bind, which looks up each child by id and throws a
 * NullPointerException naming the first id it cannot find. Callers keep the binding and reach the
 * row through getRoot.
 */
package com.dravetec.casting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.casting.R;
import com.dravetec.components.icon.Icon;
import com.dravetec.components.text.Text;

/**
 * The views of the chromecast_menu_item layout: a track's check icon and its label.
 */
public final class ChromecastMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final Icon icon;
  @NonNull
  public final Text text;

  private ChromecastMenuItemBinding(@NonNull LinearLayout rootView, @NonNull Icon icon, @NonNull Text text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChromecastMenuItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, because otherwise parent.addView is
    // called on it.
    View root = inflater.inflate(R.layout.chromecast_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChromecastMenuItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the exception names the view that was not found: R.id.text
    // when the icon exists but the text does not.
    int id = R.id.icon;
    Icon icon = ViewBindings.findChildViewById(rootView, id);
    if (icon != null) {
      id = R.id.text;
      Text text = ViewBindings.findChildViewById(rootView, id);
      if (text != null) {
        // The root is cast to LinearLayout, so a layout with another root type fails here with a
        // ClassCastException.
        return new ChromecastMenuItemBinding((LinearLayout) rootView, icon, text);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
