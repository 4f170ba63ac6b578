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

/**
 * Views of the category screen layout, all required; bind rejects a layout missing any of them.
 */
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
     * Argument order differs from field order; the list comes before the picker, so keep call
     * sites aligned.
     */
    public CategoryScreenBinding(
        @NonNull FrameLayout frameLayout,
        @NonNull AppBarLayout appBarLayout,
        @NonNull ListComponent listComponent2,
        @NonNull MobileCategoryPicker mobileCategoryPicker,
        @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
        @NonNull MobileCta mobileCta,
        @NonNull ShimmerListComponent shimmerListComponent,
        @NonNull Text text,
        @NonNull Toolbar toolbar2
    ) {
        this.rootView = frameLayout;
        this.appBar = appBarLayout;
        this.listComponent = listComponent2;
        this.categoryPicker = mobileCategoryPicker;
        this.collapsingToolbar = collapsingToolbarLayout;
        this.cta = mobileCta;
        this.shimmerList = shimmerListComponent;
        this.titleText = text;
        this.toolbar = toolbar2;
    }

    @NonNull
    public static CategoryScreenBinding bind(@NonNull View view) {
        // Lookups run in a fixed order and stop at the first null; i keeps that id for the error
        // message.
        int i = ViewIds.appBar;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, i);
        if (appBarLayout != null) {
            // Uses the screen-specific list id, not the shared ViewIds.listComponent that other
            // bindings use.
            i = ViewIds.categoryScreenListComponent;
            ListComponent listComponent = (ListComponent) ViewBindings.findChildViewById(view, i);
            if (listComponent != null) {
                i = ViewIds.categoryPicker;
                MobileCategoryPicker mobileCategoryPicker = (MobileCategoryPicker) ViewBindings.findChildViewById(view, i);
                if (mobileCategoryPicker != null) {
                    i = ViewIds.collapsingToolbar;
                    CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(
                        view,
                        i
                    );
                    if (collapsingToolbarLayout != null) {
                        // Screen-specific cta id; the view found must be a MobileCta or the cast
                        // throws.
                        i = ViewIds.categoryScreenCta;
                        MobileCta mobileCta = (MobileCta) ViewBindings.findChildViewById(view, i);
                        if (mobileCta != null) {
                            i = ViewIds.shimmerList;
                            ShimmerListComponent shimmerListComponent = (ShimmerListComponent) ViewBindings.findChildViewById(
                                view,
                                i
                            );
                            if (shimmerListComponent != null) {
                                // The title is bound from the generic ViewIds.text id, which
                                // TextListBinding and TabPagerBinding also use.
                                i = ViewIds.text;
                                Text text = (Text) ViewBindings.findChildViewById(view, i);
                                if (text != null) {
                                    i = ViewIds.toolbar;
                                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, i);
                                    if (toolbar != null) {
                                        // The root is cast only here, after every child is found;
                                        // a root that is not a FrameLayout throws
                                        // ClassCastException.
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
        // Any null lookup lands here; the message names the id in i, the first one missing.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(
                view.getResources().getResourceName(i)
            )
        );
    }

    /**
     * The root is the FrameLayout passed as view to bind.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
