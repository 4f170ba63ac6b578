/*
 * Holds typed references to the image and subtitle views of the image_text layout. inflate
 * attaches the layout's views to the given parent and binds that parent, so the parent is the
 * root. bind checks image first and throws naming whichever of the two ids is absent.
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
import com.dravetec.components.image.Image;
import com.dravetec.components.text.Text;

public final class ImageTextBinding2 implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Image image;

  @NonNull
  public final Text text;

  public ImageTextBinding2(@NonNull View rootView, @NonNull Image image, @NonNull Text text) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ComponentIds.image;
      Image image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The Text field is filled from the subtitle id; if both views are missing, only image is
      // named, since the first failure exits the block.
      id = ComponentIds.subtitle;
      Text text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ImageTextBinding2(rootView, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImageTextBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Views are added to parent immediately, so they stay attached even if bind then throws.
    inflater.inflate(ComponentLayouts.image_text, parent);
    return bind(parent);
  }
}
