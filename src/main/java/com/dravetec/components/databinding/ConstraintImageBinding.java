/*
 * Binds a layout whose root is a ConstraintLayout holding one required Image, which is the only
 * lookup bind performs. The root also fills the container field. inflate creates the layout
 * detached and adds it to the parent only on request.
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
import com.dravetec.components.image.Image;

public final class ConstraintImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final Image image;

    public ConstraintImageBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull Image image) {
        this.rootView = rootView;
        this.container = container;
        this.image = image;
    }

    @NonNull
    public static ConstraintImageBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException instead of the missing-view error.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        int id = ComponentIds.mainImage;
        Image image = ViewBindings.findChildViewById(rootView, id);
        if (image != null) {
            // The same layout object fills both rootView and container.
            return new ConstraintImageBinding(constraintLayout, constraintLayout, image);
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ConstraintImageBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup only supplies layout params here, and attachToParent alone decides whether
        // addView runs.
        View root = layoutInflater.inflate(ComponentLayouts.constraintImage, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
