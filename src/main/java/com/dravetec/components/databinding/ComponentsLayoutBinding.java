/*
 * Binds the two-part components layout: a ConstraintLayout root with content and secondary
 * sub-layouts, plus a primary and a secondary image and text. inflate() inflates
 * ComponentLayouts.componentsLayout unattached, optionally adds it to parent and passes it to
 * bind(). bind() needs all six children and checks them in a fixed order, throwing
 * NullPointerException with the resource name of the first one missing.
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
import com.dravetec.components.image.Image;
import com.dravetec.components.text.Text;

/**
 * An object to bind views for the Components Layout view.
 */
public final class ComponentsLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final ConstraintLayout contentLayout;
  @NonNull
  public final ConstraintLayout secondaryLayout;
  @NonNull
  public final Image primaryImage;
  @NonNull
  public final Text primaryText;
  @NonNull
  public final Image secondaryImage;
  @NonNull
  public final Text secondaryText;

  /**
   * Stores the views as given; bind() is the path that checks each one is present before calling
   * this.
   */
  public ComponentsLayoutBinding(@NonNull
  ConstraintLayout rootLayout, @NonNull
  ConstraintLayout contentLayout,
      @NonNull ConstraintLayout secondaryLayout, @NonNull Image primaryImage,
      @NonNull Text primaryText, @NonNull Image secondaryImage, @NonNull Text secondaryText) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.secondaryLayout = secondaryLayout;
    this.primaryImage = primaryImage;
    this.primaryText = primaryText;
    this.secondaryImage = secondaryImage;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootLayout;
  }

  @NonNull
  public static ComponentsLayoutBinding bind(@NonNull View rootView) {
    // Id of the view being looked up, reported if it is missing.
    int id = ComponentIds.contentLayout;
    // Lookups run in the order contentLayout, secondaryLayout, primaryImage, primaryText,
    // secondaryImage, secondaryText, and each is reached only if all earlier ones were found.
    ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
    if (contentLayout != null) {
      id = ComponentIds.secondaryLayout;
      ConstraintLayout secondaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLayout != null) {
        id = ComponentIds.primaryImage;
        Image primaryImage = ViewBindings.findChildViewById(rootView, id);
        if (primaryImage != null) {
          id = ComponentIds.primaryText;
          Text primaryText = ViewBindings.findChildViewById(rootView, id);
          if (primaryText != null) {
            id = ComponentIds.secondaryImage;
            Image secondaryImage = ViewBindings.findChildViewById(rootView, id);
            if (secondaryImage != null) {
              id = ComponentIds.secondaryText;
              Text secondaryText = ViewBindings.findChildViewById(rootView, id);
              if (secondaryText != null) {
                // Only the root is cast; it must be a ConstraintLayout or this throws
                // ClassCastException.
                return new ComponentsLayoutBinding((ConstraintLayout)rootView, contentLayout,
                    secondaryLayout, primaryImage, primaryText, secondaryImage, secondaryText);
              }
            }
          }
        }
      }
    }
    String missingId;
    // Example: with primaryImage and secondaryText both missing, the search stops at primaryImage,
    // so id and the message name primaryImage only.
    missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ComponentsLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated against parent with attach set to false so the root gets parent's layout params;
    // addView then attaches it and needs a non-null parent when attachToParent is true.
    View view = inflater.inflate(ComponentLayouts.componentsLayout, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return ComponentsLayoutBinding.bind(view);
  }
}
