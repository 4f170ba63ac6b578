/*
 * Binds the card info block from an already inflated view and has no inflate method of its own.
 * bind finds the title, subtitle, top-left badge and info container by id and stores them with the
 * root. ContentAvailabilityBinding2 uses it for its info child, so a missing view here also fails
 * that binding.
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
import com.dravetec.components.badge.Badge;
import com.dravetec.components.text.Text;

public final class CardInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Text title;

    @NonNull
    public final Text subtitle;

    @NonNull
    public final Badge topLeftBadge;

    @NonNull
    public final ConstraintLayout infoContainer;

    private CardInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Text title, @NonNull Text subtitle, @NonNull Badge topLeftBadge, @NonNull ConstraintLayout infoContainer) {
        this.rootView = rootView;
        this.title = title;
        this.subtitle = subtitle;
        this.topLeftBadge = topLeftBadge;
        this.infoContainer = infoContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardInfoBinding bind(@NonNull View rootView) {
        // Lookups run in field order and stop at the first absent view, so the thrown message
        // names only that one id.
        Text title = ViewBindings.findChildViewById(rootView, ComponentIds.cardTitle);
        if (title == null) {
            throw missing(rootView, ComponentIds.cardTitle);
        }
        Text subtitle = ViewBindings.findChildViewById(rootView, ComponentIds.cardSubtitle);
        if (subtitle == null) {
            throw missing(rootView, ComponentIds.cardSubtitle);
        }
        Badge topLeftBadge = ViewBindings.findChildViewById(rootView, ComponentIds.badge);
        if (topLeftBadge == null) {
            throw missing(rootView, ComponentIds.badge);
        }
        ConstraintLayout infoContainer = ViewBindings.findChildViewById(rootView, ComponentIds.infoContainer);
        if (infoContainer == null) {
            throw missing(rootView, ComponentIds.infoContainer);
        }
        // The root itself must be a ConstraintLayout; any other view type fails this cast with a
        // ClassCastException.
        return new CardInfoBinding((ConstraintLayout) rootView, title, subtitle, topLeftBadge, infoContainer);
    }

    private static NullPointerException missing(View rootView, int id) {
        // getResourceName puts the full package:type/entry name of the id into the message.
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
