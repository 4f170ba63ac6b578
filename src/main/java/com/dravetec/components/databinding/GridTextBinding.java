/*
 * Binds the grid_text layout, whose root is a ConstraintLayout holding a leanback
 * HorizontalGridView and a Text, to two required fields. inflate inflates against parent without
 * attaching, adds the root to parent only when asked, and hands the root to bind. bind fails with
 * a NullPointerException naming the first of the two ids it cannot find.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.text.Text;

public final class GridTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final HorizontalGridView gridView;

    @NonNull
    public final Text text;

    public GridTextBinding(@NonNull ConstraintLayout rootView, @NonNull HorizontalGridView gridPopularGames, @NonNull Text txtSectionHeader) {
        this.rootView = rootView;
        this.gridView = gridPopularGames;
        this.text = txtSectionHeader;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static GridTextBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent, when given, only supplies layout params here. With attachToParent true and a
        // null parent, the addView call below throws NullPointerException.
        View root = inflater.inflate(ComponentLayouts.grid_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridTextBinding bind(@NonNull View rootView) {
        // The grid is checked first, so if both views are missing the message names
        // gridPopularGames.
        int id = ComponentIds.gridPopularGames;
        HorizontalGridView gridPopularGames = ViewBindings.findChildViewById(rootView, id);
        if (gridPopularGames != null) {
            id = ComponentIds.txtSectionHeader;
            Text txtSectionHeader = ViewBindings.findChildViewById(rootView, id);
            if (txtSectionHeader != null) {
                // The root is cast only after both views are found; a root of another type throws
                // ClassCastException here.
                return new GridTextBinding((ConstraintLayout) rootView, gridPopularGames, txtSectionHeader);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
