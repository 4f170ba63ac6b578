/*
 * Wraps an already-inflated ConstraintLayout that holds a platform Button and TextView. There is
 * no inflate method, so callers inflate the layout themselves and pass its root to bind. bind
 * finds the action button first, then the text view, and casts the root only when both exist.
 */
package com.dravetec.components.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;

public final class ButtonLabelBinding implements ViewBinding {
    @NonNull
    public final Button cta;
    @NonNull
    public final TextView label;
    @NonNull
    public final ConstraintLayout root;

    public ButtonLabelBinding(@NonNull ConstraintLayout root, @NonNull Button cta, @NonNull TextView label) {
        this.root = root;
        this.cta = cta;
        this.label = label;
    }

    @NonNull
    public static ButtonLabelBinding bind(@NonNull View root) {
        // id keeps the ID being searched so the throw below names the first one missing. For
        // example, it names ComponentIds.textView when only the button is found.
        int id = ComponentIds.actionButton;
        Button cta = ViewBindings.findChildViewById(root, id);
        if (cta != null) {
            id = ComponentIds.textView;
            TextView label = ViewBindings.findChildViewById(root, id);
            if (label != null) {
                return new ButtonLabelBinding((ConstraintLayout) root, cta, label);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
