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

/**
 * Views of the collapsing toolbar layout; every child is required, and the root must be a
 * ConstraintLayout.
 */
public final class CollapsingToolbarBinding implements ViewBinding {

    @NonNull
    public final AppBarLayout appBar;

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
     * Argument order differs from field order; headerText comes before container here.
     */
    public CollapsingToolbarBinding(
        @NonNull ConstraintLayout constraintLayout,
        @NonNull AppBarLayout appBarLayout,
        @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
        @NonNull Text text,
        @NonNull LinearLayout linearLayout,
        @NonNull ListComponent listComponent2,
        @NonNull Toolbar toolbar2
    ) {
        this.rootView = constraintLayout;
        this.appBar = appBarLayout;
        this.collapsingToolbar = collapsingToolbarLayout;
        this.headerText = text;
        this.container = linearLayout;
        this.listComponent = listComponent2;
        this.toolbar = toolbar2;
    }

    @NonNull
    public static CollapsingToolbarBinding bind(@NonNull View view) {
        // Each step looks up one id; i keeps the last one tried, so the error names the first
        // missing view.
        int i = ViewIds.appBar;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, i);
        if (appBarLayout != null) {
            i = ViewIds.collapsingToolbar;
            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(
                view,
                i
            );
            if (collapsingToolbarLayout != null) {
                i = ViewIds.headerText;
                Text text = (Text) ViewBindings.findChildViewById(view, i);
                if (text != null) {
                    // container must be a LinearLayout in the layout, or the cast throws
                    // ClassCastException rather than reaching the null check.
                    i = ViewIds.container;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (linearLayout != null) {
                        // Generic listComponent id, also used by TitleDetailsCtaBinding.
                        i = ViewIds.listComponent;
                        ListComponent listComponent = (ListComponent) ViewBindings.findChildViewById(view, i);
                        if (listComponent != null) {
                            i = ViewIds.toolbar;
                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, i);
                            if (toolbar != null) {
                                // The root cast runs only when all six children were found.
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
        // Reached on the first null lookup; getResourceName also throws if i is not a known
        // resource.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(
                view.getResources().getResourceName(i)
            )
        );
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
