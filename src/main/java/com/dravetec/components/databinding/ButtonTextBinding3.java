/*
 * Holds typed references to a button and a text label from a layout that is inflated straight into
 * a caller-supplied parent. inflate adds the layout's children to that parent and then calls bind
 * on the parent, so the parent itself becomes the binding's root. bind looks up both children and
 * either returns a complete binding or throws, naming the first view it could not find.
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
import com.dravetec.components.button.Button;
import com.dravetec.components.text.Text;

/**
 * A view binding for the button text children layout.
 */
public final class ButtonTextBinding3 implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Text label;

  public ButtonTextBinding3(@NonNull View rootView, @NonNull Button button, @NonNull Text label) {
    this.rootView = rootView;
    this.button = button;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonTextBinding3 bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it holds the id of the first missing view.
    // For example, a root that has the button but no label leaves id at buttonTextLabel.
    int id;
    missingId: {
      id = ComponentIds.buttonTextButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ComponentIds.buttonTextLabel;
      Text label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ButtonTextBinding3(rootView, button, label);
    }
    // This is reached only through a break. The resource name of the missing id is what makes the
    // error message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ButtonTextBinding3 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated children directly to parent, so there is no
    // separate root view, and bind must search under parent.
    inflater.inflate(ComponentLayouts.buttonText, parent);
    return ButtonTextBinding3.bind(parent);
  }
}
