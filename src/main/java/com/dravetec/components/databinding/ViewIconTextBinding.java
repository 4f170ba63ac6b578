/*
 * Binds an overlay, a text and two icons from the view-icon-text layout, whose root must be a
 * ConstraintLayout. inflate returns a detached root, attaches it on request and binds it. bind
 * looks up overlay, text, icon and secondary icon in that order. The root itself fills both
 * rootView and container, and the first missing child is reported by resource name in a
 * NullPointerException.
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
import com.dravetec.components.icon.Icon;
import com.dravetec.components.text.Text;

public final class ViewIconTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * Typed as a plain View, so bind accepts any view type under this id.
     */
    @NonNull
    public final View overlay;
    /**
     * The same object as rootView: bind casts the root and stores it here rather than looking up a
     * child.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final Text text;
    @NonNull
    public final Icon icon;
    @NonNull
    public final Icon secondaryIcon;

    public ViewIconTextBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View overlay,
            @NonNull ConstraintLayout container,
            @NonNull Text text,
            @NonNull Icon icon,
            @NonNull Icon secondaryIcon) {
        this.rootView = rootView;
        this.overlay = overlay;
        this.container = container;
        this.text = text;
        this.icon = icon;
        this.secondaryIcon = secondaryIcon;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewIconTextBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ComponentLayouts.viewIconText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewIconTextBinding bind(@NonNull View view) {
        int overlayId = ComponentIds.overlay;
        View overlay = ViewBindings.findChildViewById(view, overlayId);
        if (overlay != null) {
            // The cast comes after the overlay check, so a missing overlay is reported before a
            // wrong root type could fail.
            ConstraintLayout container = (ConstraintLayout) view;
            int textId = ComponentIds.iconText;
            Text text = ViewBindings.findChildViewById(view, textId);
            if (text != null) {
                int iconId = ComponentIds.iconTextIcon;
                Icon icon = ViewBindings.findChildViewById(view, iconId);
                if (icon != null) {
                    int secondaryIconId = ComponentIds.iconTextSecondaryIcon;
                    Icon secondaryIcon = ViewBindings.findChildViewById(view, secondaryIconId);
                    if (secondaryIcon != null) {
                        return new ViewIconTextBinding((ConstraintLayout) view, overlay, container, text, icon, secondaryIcon);
                    } else {
                        overlayId = secondaryIconId;
                    }
                } else {
                    overlayId = iconId;
                }
            } else {
                overlayId = textId;
            }
        }
        // Example: overlay and text are found but the primary icon is missing, so overlayId holds
        // iconId and the message names that icon's resource.
        String missingId = view.getResources().getResourceName(overlayId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
