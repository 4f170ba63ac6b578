/*
 * Holds typed references to the views of the badge grid layout so callers reach them without
 * repeated ID lookups. The static bind method searches the given root for eight child views in a
 * fixed order, and the constructor is reached only once every one of them is found. inflate adds
 * the layout's views straight into a parent and then binds that parent, so the parent becomes the
 * root. Fields are final and set once, so the binding reflects the view tree as it stood at bind
 * time.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.badge.Badge;
import com.dravetec.components.helpers.WrapContentHorizontalGridView;
import com.dravetec.components.text.Text;

public final class BadgeGridBinding implements ViewBinding {
    /**
     * When built through inflate this is the parent the layout was inflated into, not a view
     * created by the layout itself.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final Badge badge;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final HorizontalGridView gridView;

    @NonNull
    public final View separatorView;

    @NonNull
    public final Text subtitleText;

    @NonNull
    public final Text titleText;

    @NonNull
    public final WrapContentHorizontalGridView wrapGridView;

    /**
     * Stores the views exactly as given without checking them; bind is the path that guarantees
     * each one was found.
     */
    public BadgeGridBinding(@NonNull View rootView, @NonNull Badge badge, @NonNull Barrier barrier, @NonNull HorizontalGridView gridView, @NonNull Text titleText, @NonNull Text subtitleText, @NonNull ConstraintLayout contentLayout, @NonNull View separatorView, @NonNull WrapContentHorizontalGridView wrapGridView) {
        this.rootView = rootView;
        this.badge = badge;
        this.barrier = barrier;
        this.gridView = gridView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.separatorView = separatorView;
        this.wrapGridView = wrapGridView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BadgeGridBinding bind(@NonNull View rootView) {
        // id always holds the ID of the most recent lookup, so when a lookup fails and control
        // drops out of the nested checks it names the view that was missing.
        int id;
        Badge badge;
        id = ComponentIds.grid_badge;
        badge = ViewBindings.findChildViewById(rootView, id);
        // Lookups run in the order badge, barrier, grid view, title, subtitle, content layout,
        // separator, wrap grid view; the first miss stops the search, so later views are never
        // looked up.
        if (badge != null) {
            id = ComponentIds.grid_barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier != null) {
                HorizontalGridView gridView;
                id = ComponentIds.grid_view;
                gridView = ViewBindings.findChildViewById(rootView, id);
                if (gridView != null) {
                    Text titleText;
                    id = ComponentIds.grid_title;
                    titleText = ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        Text subtitleText;
                        id = ComponentIds.grid_subtitle;
                        subtitleText = ViewBindings.findChildViewById(rootView, id);
                        if (subtitleText != null) {
                            ConstraintLayout contentLayout;
                            id = ComponentIds.grid_content_layout;
                            contentLayout = ViewBindings.findChildViewById(rootView, id);
                            if (contentLayout != null) {
                                View separatorView;
                                id = ComponentIds.grid_separator;
                                separatorView = ViewBindings.findChildViewById(rootView, id);
                                if (separatorView != null) {
                                    WrapContentHorizontalGridView wrapGridView;
                                    id = ComponentIds.wrap_grid_view;
                                    wrapGridView = ViewBindings.findChildViewById(rootView, id);
                                    if (wrapGridView != null) {
                                        return new BadgeGridBinding(rootView, badge, barrier, gridView, titleText, subtitleText, contentLayout, separatorView, wrapGridView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if only the title is missing, id still equals ComponentIds.grid_title and
        // that ID's full resource name ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BadgeGridBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent" before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        } else {
            // The two-argument inflate attaches the inflated views to parent, so bind is given the
            // parent and its lookups search all of the parent's children.
            inflater.inflate(ComponentLayouts.badge_grid, parent);
            return bind(parent);
        }
    }
}
