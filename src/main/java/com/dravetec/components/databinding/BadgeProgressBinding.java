/*
 * Binds the badge-progress layout's ten views into final fields so callers can reach them without
 * repeated lookups. inflate adds the layout's views straight into the caller's parent and then
 * calls bind on that parent, so root is the parent itself rather than a new view. bind can also be
 * called alone on any view whose descendants already carry the required IDs. A missing ID ends in
 * a NullPointerException that names it, and getRoot returns whatever view bind received.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.badge.Badge;
import com.dravetec.components.image.Image;
import com.dravetec.components.progress_view.ProgressBar;
import com.dravetec.components.text.Text;

public final class BadgeProgressBinding implements ViewBinding {
    @NonNull
    public final Badge badge;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final Text caption;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final Image image;
    @NonNull
    public final LinearLayout middleLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final View root;
    @NonNull
    public final Text text;
    @NonNull
    public final LinearLayout topLayout;

    /**
     * Stores the views as given, with no checks; bind is the path that verifies none is null.
     * Parameters follow bind's lookup order rather than the field declaration order, so a
     * positional call must match this list.
     */
    public BadgeProgressBinding(@NonNull View root, @NonNull Badge badge, @NonNull LinearLayout topLayout, @NonNull LinearLayout middleLayout, @NonNull Text text, @NonNull Image image, @NonNull LinearLayout footerLayout, @NonNull ProgressBar progressBar, @NonNull LinearLayout bottomLayout, @NonNull Text caption) {
        this.root = root;
        this.badge = badge;
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.text = text;
        this.image = image;
        this.footerLayout = footerLayout;
        this.progressBar = progressBar;
        this.bottomLayout = bottomLayout;
        this.caption = caption;
    }

    /**
     * Ten required views are checked in constructor-argument order. id holds the ID being searched,
     * so the exception names the first absent one and later IDs are never tried.
     */
    @NonNull
    public static BadgeProgressBinding bind(@NonNull View root) {
        // id is declared outside the nested ifs so the final throw can report whichever lookup
        // returned null. For example, if badge and topLayout are found but middleLayout is not, id
        // still equals ComponentIds.middleLayout when the throw runs.
        int id = ComponentIds.badge;
        Badge badge = ViewBindings.findChildViewById(root, id);
        if (badge != null) {
            id = ComponentIds.topLayout;
            // Each container is held as a LinearLayout, so changing a container's type in the layout
            // fails with ClassCastException.
            LinearLayout topLayout = ViewBindings.findChildViewById(root, id);
            if (topLayout != null) {
                id = ComponentIds.middleLayout;
                LinearLayout middleLayout = ViewBindings.findChildViewById(root, id);
                if (middleLayout != null) {
                    // The field named text is filled from the captionText ID, while caption is
                    // filled from mainText at the end of the chain.
                    id = ComponentIds.captionText;
                    Text text = ViewBindings.findChildViewById(root, id);
                    if (text != null) {
                        id = ComponentIds.image;
                        Image image = ViewBindings.findChildViewById(root, id);
                        if (image != null) {
                            id = ComponentIds.footerLayout;
                            LinearLayout footerLayout = ViewBindings.findChildViewById(root, id);
                            if (footerLayout != null) {
                                id = ComponentIds.progressBar;
                                ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
                                if (progressBar != null) {
                                    id = ComponentIds.bottomLayout;
                                    LinearLayout bottomLayout = ViewBindings.findChildViewById(root, id);
                                    if (bottomLayout != null) {
                                        id = ComponentIds.mainText;
                                        Text caption = ViewBindings.findChildViewById(root, id);
                                        if (caption != null) {
                                            return new BadgeProgressBinding(root, badge, topLayout, middleLayout, text, image, footerLayout, progressBar, bottomLayout, caption);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any of the ten lookups returns null; getResourceName turns the int ID into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @NonNull
    public static BadgeProgressBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The @NonNull annotation is not enforced at run time, so a null parent is caught here and
        // reported as NullPointerException("parent") before any inflation.
        if (parent != null) {
            // Passing a non-null parent without an attach flag makes the inflater attach the new
            // views to parent, so bind must search parent. Each call adds another set of views to
            // it.
            inflater.inflate(ComponentLayouts.badgeProgress, parent);
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.root;
    }
}
