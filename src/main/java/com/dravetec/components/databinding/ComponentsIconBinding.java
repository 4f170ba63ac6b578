/*
 * Binds the icon component layout, whose LinearLayout root holds an icon, a title text and a
 * subtitle text. inflate() inflates ComponentLayouts.icon unattached, optionally adds it to parent
 * and calls bind(). bind() looks up icon, titleText and subtitleText in turn and throws
 * NullPointerException naming the first id not found.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.icon.Icon;
import com.dravetec.components.text.Text;

/**
 * An object that contains values from the Components Icon Layout View.
 */
public final class ComponentsIconBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;
  @NonNull
  public final Icon icon;
  @NonNull
  public final LinearLayout contentLayout;
  @NonNull
  public final Text titleText;
  @NonNull
  public final Text subtitleText;

  public ComponentsIconBinding(@NonNull LinearLayout rootLayout, @NonNull Icon icon,
      @NonNull LinearLayout contentLayout, @NonNull Text titleText, @NonNull Text subtitleText) {
    this.rootLayout = rootLayout;
    this.icon = icon;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootLayout;
  }

  @NonNull
  public static ComponentsIconBinding bind(@NonNull View rootView) {
    // Id of the view being looked up, reported if it is missing.
    int id = ComponentIds.icon;
    Icon icon = ViewBindings.findChildViewById(rootView, id);
    if (icon != null) {
      // contentLayout is the root view itself, not a separate child, so rootLayout and
      // contentLayout refer to the same object; a root that is not a LinearLayout fails this cast
      // with ClassCastException.
      LinearLayout contentLayout = (LinearLayout)rootView;
      id = ComponentIds.titleText;
      Text titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText != null) {
        id = ComponentIds.subtitleText;
        Text subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText != null) {
          return new ComponentsIconBinding((LinearLayout)rootView, icon, contentLayout, titleText,
              subtitleText);
        }
      }
    }
    String missingId;
    // id still holds the id of the failed lookup; for example, with titleText missing the message
    // names ComponentIds.titleText, and subtitleText is never searched.
    missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ComponentsIconBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated against parent without attaching, so parent supplies the layout params; addView
    // below needs a non-null parent when attachToParent is true.
    View view = inflater.inflate(ComponentLayouts.icon, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return ComponentsIconBinding.bind(view);
  }
}
