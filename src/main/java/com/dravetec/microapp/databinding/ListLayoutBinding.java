/*
 * Binds a ConstraintLayout root that must contain one list child, found by
 * ViewIds.listLayoutComponent. bind either returns a binding holding both views or throws
 * NullPointerException with that id's resource name.
 */
package com.dravetec.microapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.list.ListComponent;
import com.dravetec.microapp.ViewIds;

public final class ListLayoutBinding implements ViewBinding {

    @NonNull
    public final ListComponent listComponent;

    @NonNull
    public final ConstraintLayout rootView;

    public ListLayoutBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ListComponent listComponent
    ) {
        this.rootView = rootView;
        this.listComponent = listComponent;
    }

    @NonNull
    public static ListLayoutBinding bind(@NonNull View view) {
        // There is only one lookup and id never changes, so the error message always names
        // listLayoutComponent.
        int id = ViewIds.listLayoutComponent;
        ListComponent listComponent = (ListComponent) ViewBindings.findChildViewById(view, id);
        if (listComponent != null) {
            // The root is cast to ConstraintLayout only after the list is found. A root of another
            // type throws ClassCastException here.
            return new ListLayoutBinding((ConstraintLayout) view, listComponent);
        }
        throw new NullPointerException(
            "Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)
            )
        );
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
