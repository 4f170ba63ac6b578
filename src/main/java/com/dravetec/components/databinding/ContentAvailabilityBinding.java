/*
 * Binds the content-availability layout: a ConstraintLayout root holding a ContentAvailability
 * view, an image, and a nested container that gets its own BadgeTextBinding2. inflate builds the
 * root without attaching it, adds it to parent when asked, and passes it to bind. bind exposes the
 * same root object through both root and layout.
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
import com.dravetec.components.content_availability.ContentAvailability;
import com.dravetec.components.image.Image;

public final class ContentAvailabilityBinding implements ViewBinding {
    @NonNull
    public final ContentAvailability content;
    @NonNull
    public final BadgeTextBinding2 detail;
    @NonNull
    public final Image image;
    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    public final ConstraintLayout root;

    public ContentAvailabilityBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout layout, @NonNull ContentAvailability content, @NonNull Image image, @NonNull BadgeTextBinding2 detail) {
        this.root = root;
        this.layout = layout;
        this.content = content;
        this.image = image;
        this.detail = detail;
    }

    @NonNull
    public static ContentAvailabilityBinding bind(@NonNull View root) {
        // The cast comes before any lookup, so a root of the wrong type fails with
        // ClassCastException before the missing-view checks run.
        ConstraintLayout layout = (ConstraintLayout) root;
        int id = ComponentIds.contentAvailability;
        ContentAvailability content = ViewBindings.findChildViewById(root, id);
        if (content != null) {
            id = ComponentIds.image;
            Image image = ViewBindings.findChildViewById(root, id);
            if (image != null) {
                id = ComponentIds.badgeTextContainer;
                // The container is looked up as a plain View because it is handed on to
                // BadgeTextBinding2.bind instead of being stored directly; detail holds the nested
                // binding that call returns.
                View detail = ViewBindings.findChildViewById(root, id);
                if (detail != null) {
                    // layout is passed twice, so root and layout refer to one object.
                    return new ContentAvailabilityBinding(layout, layout, content, image, BadgeTextBinding2.bind(detail));
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @NonNull
    public static ContentAvailabilityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflated root comes back for bind instead of parent.
        // parent may be null unless attachToParent is true, in which case addView needs it.
        View root = inflater.inflate(ComponentLayouts.contentAvailability, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
