/*
 * Binds the button component layout to typed views. inflate() inflates ComponentLayouts.button
 * without attaching it, adds it to parent only when asked, and hands it to bind(). bind() looks up
 * button, labelText and details in that order and stops at the first one missing.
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
import com.dravetec.components.button.Button;
import com.dravetec.components.details.Details;
import com.dravetec.components.text.Text;

/**
 * An object to bind the values from the Components layout to the Button view.
 */
public final class ComponentsButtonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final Button button;
  @NonNull
  public final Text text;
  @NonNull
  public final Details details;

  public ComponentsButtonBinding(@NonNull ConstraintLayout rootLayout, @NonNull Button button,
      @NonNull Text text, @NonNull Details details) {
    this.rootLayout = rootLayout;
    this.button = button;
    this.text = text;
    this.details = details;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootLayout;
  }

  @NonNull
  public static ComponentsButtonBinding bind(@NonNull View rootView) {
    // Id of the view being looked up, reported if it is missing.
    int id = ComponentIds.button;
    // Each lookup is nested inside the previous one's success, so when control falls through to
    // the throw, id holds the first id that was not found.
    Button button = ViewBindings.findChildViewById(rootView, id);
    if (button != null) {
      id = ComponentIds.labelText;
      Text text = ViewBindings.findChildViewById(rootView, id);
      if (text != null) {
        id = ComponentIds.details;
        Details details = ViewBindings.findChildViewById(rootView, id);
        if (details != null) {
          // The root is cast to ConstraintLayout; a root of any other type throws
          // ClassCastException.
          return new ComponentsButtonBinding((ConstraintLayout)rootView, button, text, details);
        }
      }
    }
    String missingId;
    // Example: if labelText is absent, id is still ComponentIds.labelText here, so the message
    // names that resource and details is never searched.
    missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ComponentsButtonBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent;
    // attaching is left to addView below, which needs a non-null parent when attachToParent is
    // true.
    View view = inflater.inflate(ComponentLayouts.button, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return ComponentsButtonBinding.bind(view);
  }
}
