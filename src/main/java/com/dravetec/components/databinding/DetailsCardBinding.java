/*
 * Inflating detailsCard or wrapping an existing view gives a binding whose fields hold its two
 * text views and the Details component. Unlike the other bindings here, its constructor and root
 * field are public.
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
import com.dravetec.components.details.Details;
import com.dravetec.components.text.Text;

/** Binding for the TV schedule card: two titles over the details. */
public final class DetailsCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Text titleText;

    @NonNull
    public final Text title2;

    @NonNull
    public final Details detailsComponent;

    public DetailsCardBinding(@NonNull ConstraintLayout rootView, @NonNull Text titleText,
            @NonNull Text title2, @NonNull Details detailsComponent) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.title2 = title2;
        this.detailsComponent = detailsComponent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailsCardBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated with parent only for layout params; the root is added to parent only when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(ComponentLayouts.detailsCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailsCardBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so the single throw below names
        // whichever view was missing. For example, with titleText found and title2 absent, id is
        // title2 when control falls through.
        int id = ComponentIds.titleText;
        Text titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ComponentIds.title2;
            Text title2 = ViewBindings.findChildViewById(rootView, id);
            if (title2 != null) {
                id = ComponentIds.detailsComponent;
                Details detailsComponent = ViewBindings.findChildViewById(rootView, id);
                if (detailsComponent != null) {
                    // Reached only when all three lookups succeed; the root must be a
                    // ConstraintLayout for the cast.
                    return new DetailsCardBinding((ConstraintLayout) rootView, titleText, title2,
                            detailsComponent);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
