/*
 * Holds typed references to the constraint_text layout, whose root must be a ConstraintLayout.
 * inflate creates the root unattached, optionally adds it to the parent, and hands it to bind,
 * which casts the root and looks up the one required text child.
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
import com.dravetec.components.text.Text;

public final class ConstraintTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Text text;

  public ConstraintTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Text text) {
    this.rootView = rootView;
    this.container = container;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is the root itself cast to ConstraintLayout, so rootView and container refer to
      // the same object; a root of another type fails here with ClassCastException before any
      // lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ComponentIds.text;
      Text text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ConstraintTextBinding((ConstraintLayout) rootView, container, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ConstraintTextBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent, when non-null, supply layout parameters while leaving attachment
    // to the explicit addView below; parent may be null when attachToParent is false.
    View root = inflater.inflate(ComponentLayouts.constraint_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
