/*
 * Binds a menu item row whose root is a LinearLayout holding a required Icon and Text. inflate
 * builds the row detached, optionally adds it to a parent, and passes the root to bind, which
 * throws naming whichever view is missing first.
 */
package com.dravetec.microapp.video_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.icon.Icon;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.video_player.R;

public final class ItemMenuComponentBinding implements ViewBinding {

    @NonNull
    public final Icon menuItemIcon;

    /**
     * Refers to the same LinearLayout as rootView, since bind uses the root for both fields.
     */
    @NonNull
    public final LinearLayout menuItemRoot;

    @NonNull
    public final Text menuItemText;

    @NonNull
    private final LinearLayout rootView;

    private ItemMenuComponentBinding(
            @NonNull LinearLayout rootView,
            @NonNull Icon menuItemIcon,
            @NonNull LinearLayout menuItemRoot,
            @NonNull Text menuItemText
    ) {
        this.rootView = rootView;
        this.menuItemIcon = menuItemIcon;
        this.menuItemRoot = menuItemRoot;
        this.menuItemText = menuItemText;
    }

    @NonNull
    public static ItemMenuComponentBinding bind(@NonNull View view) {
        // menuItemIcon is checked before menuItemText, so if both are absent the message names
        // menuItemIcon.
        int id = R.id.menuItemIcon;
        Icon menuItemIcon = (Icon) ViewBindings.findChildViewById(view, id);
        if (menuItemIcon != null) {
            // The root doubles as menuItemRoot and is cast only after the icon is found, so a root
            // that is not a LinearLayout fails here with ClassCastException.
            LinearLayout menuItemRoot = (LinearLayout) view;
            id = R.id.menuItemText;
            Text menuItemText = (Text) ViewBindings.findChildViewById(view, id);
            if (menuItemText != null) {
                return new ItemMenuComponentBinding((LinearLayout) view, menuItemIcon, menuItemRoot, menuItemText);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemMenuComponentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMenuComponentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the new row itself, which bind needs as its
        // root.
        View root = inflater.inflate(R.layout.item_menu_component, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
