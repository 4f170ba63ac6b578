/*
 * Binds a layout whose root is itself a MenuItemComponent, so the root and the menuItem field are
 * the same object. inflate builds it detached, optionally adds it to a parent, and passes the root
 * to bind.
 */
package com.dravetec.microapp.video_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dravetec.microapp.video_player.R;
import com.dravetec.microapp.video_player.player.components.menu.item.MenuItemComponent;

public final class ItemMenuBinding implements ViewBinding {

    @NonNull
    public final MenuItemComponent menuItem;

    @NonNull
    private final MenuItemComponent rootView;

    private ItemMenuBinding(@NonNull MenuItemComponent rootView, @NonNull MenuItemComponent menuItem) {
        this.rootView = rootView;
        this.menuItem = menuItem;
    }

    @NonNull
    public static ItemMenuBinding bind(@NonNull View view) {
        // The explicit null check throws with the message "rootView" instead of failing later.
        if (view != null) {
            // No child lookup happens, and a root of any other type fails this cast with
            // ClassCastException.
            MenuItemComponent menuItem = (MenuItemComponent) view;
            return new ItemMenuBinding(menuItem, menuItem);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_menu, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public MenuItemComponent getRoot() {
        return rootView;
    }
}
