/*
 * Wraps an already inflated content layout, a ConstraintLayout root with five required children,
 * in typed fields so callers skip repeated lookups. bind is the only factory here: it searches the
 * root for each child by id and builds the binding once all are found, and otherwise throws
 * NullPointerException naming the first missing child's resource. getRoot hands back the root
 * given to the constructor.
 */
package com.dravetec.microapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.button.Button;
import com.dravetec.components.image.Image;
import com.dravetec.components.list.ListComponent;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.ViewIds;

public final class ContentLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Text text;

  @NonNull
  public final View divider;

  @NonNull
  public final ListComponent listComponent;

  @NonNull
  public final Image image;

  public ContentLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull Text text, @NonNull View divider, @NonNull ListComponent listComponent,
      @NonNull Image image) {
    this.rootView = rootView;
    this.button = button;
    this.text = text;
    this.divider = divider;
    this.listComponent = listComponent;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Children are searched in a fixed order: button, text, divider, listComponent, then image. The
   * labeled block is left on the first null, so with text and image both absent the message names
   * only text.
   */
  @NonNull
  public static ContentLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds that child's id for the error message.
    int id;
    missingId: {
      id = ViewIds.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.text;
      Text text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.listComponent;
      ListComponent listComponent = ViewBindings.findChildViewById(rootView, id);
      if (listComponent == null) {
        break missingId;
      }

      id = ViewIds.image;
      Image image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root is cast only after all children are found. A root that is not a ConstraintLayout
      // throws ClassCastException here, not the missing-view error.
      return new ContentLayoutBinding((ConstraintLayout) rootView, button, text, divider,
          listComponent, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
