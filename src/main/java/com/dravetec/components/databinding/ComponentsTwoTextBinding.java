/*
 * Binds the two-text component: a ConstraintLayout root with a title image, a title text and a
 * subtitle text. inflate() inflates ComponentLayouts.twoText unattached, optionally adds it to
 * parent and calls bind(). bind() checks titleImage, titleText and subtitleText in that order and
 * throws NullPointerException naming the first one not found.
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
 * An object to bind the values from the Components TwoText layout view.
 */
public final class ComponentsTwoTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final Image titleImage;
  @NonNull
  public final Text titleText;
  @NonNull
  public final Text subtitleText;

  public ComponentsTwoTextBinding(@NonNull ConstraintLayout rootLayout, @NonNull Image titleImage,
      @NonNull Text titleText, @NonNull Text subtitleText) {
    this.rootLayout = rootLayout;
    this.titleImage = titleImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootLayout;
  }

  @NonNull
  public static ComponentsTwoTextBinding bind(@NonNull View rootView) {
    // Id of the view being looked up, reported if it is missing.
    int id = ComponentIds.titleImage;
    Image titleImage = ViewBindings.findChildViewById(rootView, id);
    if (titleImage != null) {
      id = ComponentIds.titleText;
      Text titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText != null) {
        id = ComponentIds.subtitleText;
        Text subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText != null) {
          // The root must be a ConstraintLayout or this cast throws ClassCastException.
          return new ComponentsTwoTextBinding((ConstraintLayout)rootView, titleImage, titleText,
              subtitleText);
        }
      }
    }
    String missingId;
    // For example, with only subtitleText missing, id ends at ComponentIds.subtitleText and the
    // message names it; getResourceName throws Resources.NotFoundException if the id has no
    // resource name.
    missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ComponentsTwoTextBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated against parent unattached so it gets parent's layout params; addView needs a
    // non-null parent when attachToParent is true.
    View view = inflater.inflate(ComponentLayouts.twoText, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return ComponentsTwoTextBinding.bind(view);
  }
}
