/*
 * Binds a coordinator-rooted screen's child views into typed final fields, so callers can reach
 * them without repeated lookups. bind takes an already-inflated root and finds seven children by
 * id in a fixed order. It casts the root itself to CoordinatorLayout and builds the binding. The
 * first child that is not found stops the process with a NullPointerException that names it.
 * getRoot hands the root back for the ViewBinding contract, and callers must inflate the layout
 * themselves before calling bind.
 */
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

public final class MvpdMobileBinding implements ViewBinding {
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final Details details;

    /**
     * Refers to the same object as rootView, because bind passes the root for both slots and never
     * looks this view up by id.
     */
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
     * Stores the views exactly as passed, with no checks. The parameter order differs from the
     * field declaration order, so callers must follow the positions here, not the field listing.
     */
    public MvpdMobileBinding(
        @NonNull CoordinatorLayout rootView,
        @NonNull AppBarLayout appBar,
        @NonNull ImageButton backButton,
        @NonNull SearchComponent searchComponent,
        @NonNull Details details,
        @NonNull CoordinatorLayout contentCoordinator,
        @NonNull ListComponent primaryList,
        @NonNull ListComponent secondaryList,
        @NonNull Toolbar toolbar
    ) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.backButton = backButton;
        this.searchComponent = searchComponent;
        this.details = details;
        this.contentCoordinator = contentCoordinator;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.toolbar = toolbar;
    }

    /**
     * findChildViewById searches the descendants under view's children, so a child at any depth
     * can be found, but the root's own id is never matched. Each found view is cast to its
     * expected class at once, so a view of the wrong type throws ClassCastException rather than
     * the missing-view error.
     */
    @NonNull
    public static MvpdMobileBinding bind(@NonNull View view) {
        // id always holds the last one looked up, so the thrown message names the first missing
        // view.
        int id = MvpdMobileViewIds.appBar;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, id);
        if (appBarLayout != null) {
            id = MvpdMobileViewIds.backButton;
            ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (imageButton != null) {
                id = MvpdMobileViewIds.searchComponent;
                SearchComponent searchComponent = (SearchComponent) ViewBindings.findChildViewById(
                    view,
                    id
                );
                if (searchComponent != null) {
                    id = MvpdMobileViewIds.details;
                    Details details = (Details) ViewBindings.findChildViewById(view, id);
                    if (details != null) {
                        // The root is cast only after the first four lookups succeed. So a root
                        // that is not a CoordinatorLayout but also lacks an app bar reports the
                        // missing app bar, not a ClassCastException.
                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;
                        id = MvpdMobileViewIds.primaryList;
                        ListComponent primaryList = (ListComponent) ViewBindings.findChildViewById(
                            view,
                            id
                        );
                        if (primaryList != null) {
                            id = MvpdMobileViewIds.secondaryList;
                            ListComponent secondaryList = (ListComponent) ViewBindings.findChildViewById(
                                view,
                                id
                            );
                            if (secondaryList != null) {
                                id = MvpdMobileViewIds.toolbar;
                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                                if (toolbar != null) {
                                    // coordinatorLayout fills both the rootView slot and the
                                    // contentCoordinator slot.
                                    return new MvpdMobileBinding(
                                        coordinatorLayout,
                                        appBarLayout,
                                        imageButton,
                                        searchComponent,
                                        details,
                                        coordinatorLayout,
                                        primaryList,
                                        secondaryList,
                                        toolbar
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if backButton is absent, id was last set to MvpdMobileViewIds.backButton. The
        // message then carries that resource's full name from getResourceName, and the later
        // lookups never run.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)
            )
        );
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the same root view that bind received.
        return rootView;
    }
}
