/*
 * Binds a ConstraintLayout-rooted list layout holding an ImageView, a ListComponent and a text
 * view. Both inflate overloads end in the same detached inflation followed by bind. bind resolves
 * the children in order, reuses the root as container, and throws with the first missing view's
 * resource name.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.list.ListComponent;
import com.dravetec.components.text.Text;

public final class ListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, set by casting the root in bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ListComponent listComponent;

  @NonNull
  public final Text text;

  public ListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull ConstraintLayout container, @NonNull ListComponent listComponent,
      @NonNull Text text) {
    this.rootView = rootView;
    this.container = container;
    this.imageView = imageView;
    this.listComponent = listComponent;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes a null parent and no attachment, so the layout is inflated without parent layout
    // parameters and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached so that root is the layout's own root. A true
    // attachToParent with a null parent would fail at addView.
    View root = inflater.inflate(ComponentLayouts.list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ListBinding.bind(root);
  }

  @NonNull
  public static ListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ComponentIds.listImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // This cast comes after the image lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here once the image is found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ComponentIds.listComponent;
      ListComponent listComponent = ViewBindings.findChildViewById(rootView, id);
      if (listComponent == null) {
        break missingId;
      }

      // The text view is found through the shared id title.
      id = ComponentIds.title;
      Text text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ListBinding((ConstraintLayout) rootView, imageView, container, listComponent, text);
    }
    // Only a break reaches this point. id then holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
