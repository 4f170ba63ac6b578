/*
 * Binds a ConstraintLayout-rooted layout that holds a button and three text views, giving callers
 * typed fields instead of repeated id lookups. inflate creates the layout without attaching it,
 * adds it to the parent only when asked, and passes the new root to bind. bind resolves the
 * children in a fixed order and throws on the first one that is absent.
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
import com.dravetec.components.text.Text;

public final class ButtonTextsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Text captionText;

  /**
   * This is the same object as rootView. bind fills it by casting the root, not by looking up an
   * id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Text subtitleText;

  @NonNull
  public final Text titleText;

  public ButtonTextsBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ConstraintLayout container, @NonNull Text titleText, @NonNull Text subtitleText,
      @NonNull Text captionText) {
    this.rootView = rootView;
    this.button = button;
    this.container = container;
    this.captionText = captionText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonTextsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs. The
    // parent only supplies layout parameters until addView runs. Passing attachToParent as true
    // requires a non-null parent.
    View root = inflater.inflate(ComponentLayouts.buttonTexts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ButtonTextsBinding.bind(root);
  }

  @NonNull
  public static ButtonTextsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ComponentIds.buttonTextsButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout. Because it
      // comes after the button lookup, a root without the button reports the missing-id error
      // instead.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ComponentIds.buttonTextsTitle;
      Text titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ComponentIds.buttonTextsSubtitle;
      Text subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // captionText is found through the shared id title, not through an id specific to this
      // layout.
      id = ComponentIds.title;
      Text captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      return new ButtonTextsBinding((ConstraintLayout) rootView, button, container, titleText,
          subtitleText, captionText);
    }
    // id still holds the first id whose lookup returned null. Here it is turned into a resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
