/*
 * Binds an icon and an included sub-layout, wrapping the sub-layout in its own
 * GuidelineIconTextBinding so callers reach the nested views through the included field. inflate
 * creates a detached root, attaches it on request and binds it. bind requires both the icon and
 * the included root, then hands the nested lookup to GuidelineIconTextBinding.bind.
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

public final class IconIncludedBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Icon icon;
    @NonNull
    public final GuidelineIconTextBinding included;

    public IconIncludedBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Icon icon,
            @NonNull GuidelineIconTextBinding included) {
        this.rootView = rootView;
        this.icon = icon;
        this.included = included;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static IconIncludedBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ComponentLayouts.iconIncluded, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconIncludedBinding bind(@NonNull View view) {
        int iconId = ComponentIds.includedIcon;
        Icon icon = ViewBindings.findChildViewById(view, iconId);
        if (icon != null) {
            int includedId = ComponentIds.included;
            // Looked up as a plain View because only its root is needed here; the nested binding
            // resolves its own children.
            View includedView = ViewBindings.findChildViewById(view, includedId);
            if (includedView != null) {
                // If the nested bind throws, the exception propagates from this call instead of
                // reaching the throw below.
                GuidelineIconTextBinding included = GuidelineIconTextBinding.bind(includedView);
                // The cast assumes the root is a ConstraintLayout.
                return new IconIncludedBinding((ConstraintLayout) view, icon, included);
            } else {
                iconId = includedId;
            }
        }
        String missingId = view.getResources().getResourceName(iconId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
