/*
 * Binds a ConstraintLayout root that carries an app bar, a collapsing toolbar, a toolbar, header
 * text, a linear container and a list, and exposes each as a typed field. bind takes the inflated
 * root and looks up six children in a fixed order. It either builds the binding or throws
 * NullPointerException for the first child it cannot find. There is no inflate method, so the root
 * must already exist when bind is called.
 */
package com.dravetec.microapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.list.ListComponent;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.ViewIds;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class CollapsingToolbarBinding implements ViewBinding {

    @NonNull
    public final AppBarLayout appBar;

    /**
     * Typed as LinearLayout, and bind casts the found view to that class. The layout must use a
     * LinearLayout, or a subclass of it, under ViewIds.container.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final Text headerText;

    @NonNull
    public final ListComponent listComponent;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The parameters follow bind's lookup order: root, app bar, collapsing toolbar, header text,
     * container, list, toolbar.
     */
    public CollapsingToolbarBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull AppBarLayout appBar,
        @NonNull CollapsingToolbarLayout collapsingToolbar,
        @NonNull Text headerText,
        @NonNull LinearLayout container,
        @NonNull ListComponent listComponent,
        @NonNull Toolbar toolbar
    ) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.headerText = headerText;
        this.container = container;
        this.listComponent = listComponent;
        this.toolbar = toolbar;
    }

    @NonNull
    public static CollapsingToolbarBinding bind(@NonNull View view) {
        // Each step looks up one id; id keeps the last one tried, so the error names the first
        // missing view.
        int id = ViewIds.appBar;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, id);
        if (appBarLayout != null) {
            id = ViewIds.collapsingToolbar;
            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(
                view,
                id
            );
            if (collapsingToolbarLayout != null) {
                id = ViewIds.headerText;
                Text text = (Text) ViewBindings.findChildViewById(view, id);
                if (text != null) {
                    id = ViewIds.container;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (linearLayout != null) {
                        // Uses the generic ViewIds.listComponent, the same id that
                        // TitleDetailsCtaBinding looks up first.
                        id = ViewIds.listComponent;
                        ListComponent listComponent = (ListComponent) ViewBindings.findChildViewById(view, id);
                        if (listComponent != null) {
                            id = ViewIds.toolbar;
                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                            if (toolbar != null) {
                                // The root is cast to ConstraintLayout last. A wrong root type
                                // gives ClassCastException instead of the missing-view error.
                                return new CollapsingToolbarBinding(
                                    (ConstraintLayout) view,
                                    appBarLayout,
                                    collapsingToolbarLayout,
                                    text,
                                    linearLayout,
                                    listComponent,
                                    toolbar
                                );
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first null lookup; getResourceName also throws if id is not a known
        // resource.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)
            )
        );
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout passed to bind.
        return this.rootView;
    }
}
