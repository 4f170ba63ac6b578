/*
 * Binds the text card layout, whose root is itself the TextCard. inflate() inflates
 * ComponentLayouts.textCard unattached, optionally adds it to parent and calls bind(), which looks
 * up no children.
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
 * An object to set text card views for the Components TextCard view.
 */
public final class ComponentsTextCardBinding implements ViewBinding {
  @NonNull
  public final TextCard rootCard;
  @NonNull
  public final TextCard card;

  public ComponentsTextCardBinding(@NonNull TextCard rootCard, @NonNull TextCard card) {
    this.rootCard = rootCard;
    this.card = card;
  }

  @Override
  @NonNull
  public TextCard getRoot() {
    return this.rootCard;
  }

  @NonNull
  public static ComponentsTextCardBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root must be a TextCard or this cast throws ClassCastException; that one object fills
    // both rootCard and card.
    TextCard card = (TextCard)rootView;
    return new ComponentsTextCardBinding(card, card);
  }

  @NonNull
  public static ComponentsTextCardBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, addView below needs a non-null parent.
    View view = inflater.inflate(ComponentLayouts.textCard, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return ComponentsTextCardBinding.bind(view);
  }
}
