/*
 * Holds typed references to the category screen's views under a FrameLayout root: app bar,
 * collapsing toolbar, toolbar, title text, category picker, call-to-action, list and shimmer list.
 * bind takes an already-inflated root and resolves eight children by id in one fixed order. It
 * returns a binding only when every child is present, and otherwise throws NullPointerException
 * with the missing id's resource name. There is no inflate method, so callers inflate the layout
 * and pass its root in.
 */
package com.dravetec.microapp.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.category_picker.mobile.MobileCategoryPicker;
import com.dravetec.components.cta.mobile.MobileCta;
import com.dravetec.components.list.ListComponent;
import com.dravetec.components.shimmer.ShimmerListComponent;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.ViewIds;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class CategoryScreenBinding implements ViewBinding {

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final MobileCategoryPicker categoryPicker;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final MobileCta cta;

    @NonNull
    public final ListComponent listComponent;

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ShimmerListComponent shimmerList;

    @NonNull
    public final Text titleText;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The parameter order (root, app bar, list, picker, collapsing toolbar, cta, shimmer, title,
     * toolbar) matches bind's lookup order, not the field order above.
     */
    public CategoryScreenBinding(
        @NonNull FrameLayout rootView,
        @NonNull AppBarLayout appBar,
        @NonNull ListComponent listComponent,
        @NonNull MobileCategoryPicker categoryPicker,
        @NonNull CollapsingToolbarLayout collapsingToolbar,
        @NonNull MobileCta cta,
        @NonNull ShimmerListComponent shimmerList,
        @NonNull Text titleText,
        @NonNull Toolbar toolbar
    ) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.listComponent = listComponent;
        this.categoryPicker = categoryPicker;
        this.collapsingToolbar = collapsingToolbar;
        this.cta = cta;
        this.shimmerList = shimmerList;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    /**
     * findChildViewById searches the descendants under the root's children, so children at any
     * depth are found, but the root's own id is never matched. A found view of the wrong class
     * throws ClassCastException at its cast, before any later lookup runs.
     */
    @NonNull
    public static CategoryScreenBinding bind(@NonNull View view) {
        // Lookups run in a fixed order and stop at the first null; id keeps that one for the
        // error message.
        int id = ViewIds.appBar;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, id);
        if (appBarLayout != null) {
            id = ViewIds.categoryScreenListComponent;
            ListComponent listComponent = (ListComponent) ViewBindings.findChildViewById(view, id);
            if (listComponent != null) {
                id = ViewIds.categoryPicker;
                MobileCategoryPicker mobileCategoryPicker = (MobileCategoryPicker) ViewBindings.findChildViewById(view, id);
                if (mobileCategoryPicker != null) {
                    id = ViewIds.collapsingToolbar;
                    CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(
                        view,
                        id
                    );
                    if (collapsingToolbarLayout != null) {
                        id = ViewIds.categoryScreenCta;
                        MobileCta mobileCta = (MobileCta) ViewBindings.findChildViewById(view, id);
                        if (mobileCta != null) {
                            id = ViewIds.shimmerList;
                            ShimmerListComponent shimmerListComponent = (ShimmerListComponent) ViewBindings.findChildViewById(
                                view,
                                id
                            );
                            if (shimmerListComponent != null) {
                                // titleText is found through the shared ViewIds.text id.
                                // TabPagerBinding uses the same id for its title, and
                                // TextListBinding uses it for its subtitle.
                                id = ViewIds.text;
                                Text text = (Text) ViewBindings.findChildViewById(view, id);
                                if (text != null) {
                                    id = ViewIds.toolbar;
                                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                                    if (toolbar != null) {
                                        // The cast to FrameLayout happens only after all eight
                                        // lookups succeed. A root of another type then throws
                                        // ClassCastException, not the NullPointerException below.
                                        return new CategoryScreenBinding(
                                            (FrameLayout) view,
                                            appBarLayout,
                                            listComponent,
                                            mobileCategoryPicker,
                                            collapsingToolbarLayout,
                                            mobileCta,
                                            shimmerListComponent,
                                            text,
                                            toolbar
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null lookup lands here; the message names id, the first one missing.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)
            )
        );
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the FrameLayout that bind was given.
        return this.rootView;
    }
}
