/*
 * Wraps the item_menu_header layout, whose root is itself a Text, so menuItemHeader and the root
 * are the same view. Both inflate overloads end in bind, which can also wrap a view that already
 * exists.
 */
package com.dravetec.microapp.video_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravetec.components.text.Text;
import com.dravetec.microapp.video_player.R;

public final class ItemMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final Text rootView;

  @NonNull
  public final Text menuItemHeader;

  private ItemMenuHeaderBinding(@NonNull Text rootView, @NonNull Text menuItemHeader) {
    this.rootView = rootView;
    this.menuItemHeader = menuItemHeader;
  }

  @Override
  @NonNull
  public Text getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is the
    // view bind casts.
    View root = inflater.inflate(R.layout.item_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuHeaderBinding bind(@NonNull View rootView) {
    // A cast of null succeeds, so without this check a null rootView would produce a binding whose
    // views are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a Text.
    Text menuItemHeader = (Text) rootView;

    return new ItemMenuHeaderBinding((Text) rootView, menuItemHeader);
  }
}
