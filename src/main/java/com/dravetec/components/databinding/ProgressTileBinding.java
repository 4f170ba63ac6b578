/*
 * Inflates the progressTile layout or wraps an existing one. It then finds seven required children
 * through one loop over an id array and casts each to its field type.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.badge.Badge;
import com.dravetec.components.button.Button;
import com.dravetec.components.details.CardDetails;
import com.dravetec.components.icon.Icon;
import com.dravetec.components.image.Image;
import com.dravetec.components.progress_view.ProgressBar;

/**
 * Binding for the progress tile layout of the TV content card: art with an icon, a badge and a
 * progress bar in one container, then the details and a button.
 */
public final class ProgressTileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final Image image;
    @NonNull
    public final Icon icon;
    @NonNull
    public final Badge cardBadge;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final CardDetails details;
    @NonNull
    public final Button revealButton;

    private ProgressTileBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contentLayout, @NonNull Image image, @NonNull Icon icon,
            @NonNull Badge cardBadge, @NonNull ProgressBar progressBar,
            @NonNull CardDetails details, @NonNull Button revealButton) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.image = image;
        this.icon = icon;
        this.cardBadge = cardBadge;
        this.progressBar = progressBar;
        this.details = details;
        this.revealButton = revealButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressTileBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so parent only supplies layout params; the root is added
        // below only on request.
        View root = inflater.inflate(ComponentLayouts.progressTile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressTileBinding bind(@NonNull View rootView) {
        // This order fixes each view's index: ids[i] lands in views[i], and the constructor call
        // below casts by those same indexes. Adding or moving a view means changing both places
        // together.
        int[] ids = {ComponentIds.contentLayout, ComponentIds.image, ComponentIds.icon,
                ComponentIds.cardBadge, ComponentIds.progressBar, ComponentIds.details,
                ComponentIds.revealButton};
        // Holds the found views untyped until the casts below.
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            // The loop stops at the first null. If icon is missing, i is 2, the message names
            // ComponentIds.icon, and later ids are not searched.
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // Casts happen only after all seven views are found; a view of the wrong type, or a root
        // that is not a ConstraintLayout, throws ClassCastException here.
        return new ProgressTileBinding((ConstraintLayout) rootView, (ConstraintLayout) views[0],
                (Image) views[1], (Icon) views[2], (Badge) views[3], (ProgressBar) views[4],
                (CardDetails) views[5], (Button) views[6]);
    }
}
