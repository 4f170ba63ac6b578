/*
 * Holds typed references to two Text views in the text_pair layout. inflate attaches the layout's
 * views to the given parent and binds that parent as root. bind finds subtitle, then
 * secondary_text, and throws naming the first absent one.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.text.Text;

public final class TextPairBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * Filled from the subtitle id.
   */
  @NonNull
  public final Text firstText;

  /**
   * Filled from the secondary_text id.
   */
  @NonNull
  public final Text secondText;

  public TextPairBinding(@NonNull View rootView, @NonNull Text firstText,
      @NonNull Text secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TextPairBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ComponentIds.subtitle;
      Text firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ComponentIds.secondary_text;
      Text secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new TextPairBinding(rootView, firstText, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TextPairBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ComponentLayouts.text_pair, parent);
    // parent becomes rootView, so getRoot returns the caller's container rather than a new view.
    return bind(parent);
  }
}
