package com.dravetec.microapp.auth.mvpd_mobile.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.details.Details;
import com.dravetec.components.list.ListComponent;
import com.dravetec.components.search.SearchComponent;
import com.dravetec.microapp.auth.mvpd_mobile.MvpdMobileViewIds;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the views of the mvpd mobile layout; bind fails fast if any required child is missing.
 */
public final class MvpdMobileBinding implements ViewBinding {
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final Details details;

    @NonNull
    public final CoordinatorLayout contentCoordinator;

    @NonNull
    public final ListComponent primaryList;

    @NonNull
    public final SearchComponent searchComponent;

    @NonNull
    public final ListComponent secondaryList;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Parameter order differs from field order; the two ListComponent arguments are easy to swap
     * unnoticed, primary first.
     */
    public MvpdMobileBinding(
        @NonNull CoordinatorLayout coordinatorLayout,
        @NonNull AppBarLayout appBarLayout,
        @NonNull ImageButton imageButton,
        @NonNull SearchComponent searchComponent2,
        @NonNull Details details2,
        @NonNull CoordinatorLayout coordinatorLayout2,
        @NonNull ListComponent listComponent,
        @NonNull ListComponent listComponent2,
        @NonNull Toolbar toolbar2
    ) {
        this.rootView = coordinatorLayout;
        this.appBar = appBarLayout;
        this.backButton = imageButton;
        this.searchComponent = searchComponent2;
        this.details = details2;
        // When built by bind, this is the same object as rootView, because bind passes the root
        // twice.
        this.contentCoordinator = coordinatorLayout2;
        this.primaryList = listComponent;
        this.secondaryList = listComponent2;
        this.toolbar = toolbar2;
    }

    @NonNull
    public static MvpdMobileBinding bind(@NonNull View view) {
        // i always holds the id last looked up, so the thrown message names the first missing
        // view.
        int i = MvpdMobileViewIds.appBar;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, i);
        if (appBarLayout != null) {
            i = MvpdMobileViewIds.backButton;
            ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, i);
            if (imageButton != null) {
                i = MvpdMobileViewIds.searchComponent;
                // Each cast assumes the layout declares that exact view type; a mismatch throws
                // ClassCastException instead of this error.
                SearchComponent searchComponent = (SearchComponent) ViewBindings.findChildViewById(
                    view,
                    i
                );
                if (searchComponent != null) {
                    i = MvpdMobileViewIds.details;
                    Details details = (Details) ViewBindings.findChildViewById(view, i);
                    if (details != null) {
                        // The root itself must be a CoordinatorLayout, or this cast throws
                        // ClassCastException; it is reached only after the first four lookups
                        // succeed.
                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;
                        i = MvpdMobileViewIds.primaryList;
                        ListComponent listComponent = (ListComponent) ViewBindings.findChildViewById(
                            view,
                            i
                        );
                        if (listComponent != null) {
                            i = MvpdMobileViewIds.secondaryList;
                            ListComponent listComponent2 = (ListComponent) ViewBindings.findChildViewById(
                                view,
                                i
                            );
                            if (listComponent2 != null) {
                                i = MvpdMobileViewIds.toolbar;
                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, i);
                                if (toolbar != null) {
                                    // coordinatorLayout is passed twice, filling both rootView and
                                    // contentCoordinator.
                                    return new MvpdMobileBinding(
                                        coordinatorLayout,
                                        appBarLayout,
                                        imageButton,
                                        searchComponent,
                                        details,
                                        coordinatorLayout,
                                        listComponent,
                                        listComponent2,
                                        toolbar
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; getResourceName turns the id into its
        // package:type/name form.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(
                view.getResources().getResourceName(i)
            )
        );
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
