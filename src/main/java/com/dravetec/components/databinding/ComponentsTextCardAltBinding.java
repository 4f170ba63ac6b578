/*
 * Binds the alternate text card layout, whose root is itself the TextCard. inflate() inflates
 * ComponentLayouts.textCardAlt unattached, optionally adds it to parent and calls bind(), which
 * does no child lookups.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.card.ott.TextCard;

/**
 * An object to set text card alternative views for the Components TextCard Alt view.
 */
public final class ComponentsTextCardAltBinding implements ViewBinding {
  @NonNull
  public final TextCard rootCard;
  @NonNull
  public final TextCard card;

  public ComponentsTextCardAltBinding(@NonNull TextCard rootCard, @NonNull TextCard card) {
    this.rootCard = rootCard;
    this.card = card;
  }

  @Override
  @NonNull
  public TextCard getRoot() {
    return this.rootCard;
  }

  @NonNull
  public static ComponentsTextCardAltBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root must be a TextCard or this cast throws ClassCastException; the same object serves
    // as both rootCard and card.
    TextCard card = (TextCard)rootView;
    return new ComponentsTextCardAltBinding(card, card);
  }

  @NonNull
  public static ComponentsTextCardAltBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, addView below needs a non-null parent.
    View view = inflater.inflate(ComponentLayouts.textCardAlt, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return ComponentsTextCardAltBinding.bind(view);
  }
}
