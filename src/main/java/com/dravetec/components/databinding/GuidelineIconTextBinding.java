/*
 * Wraps an already-inflated ConstraintLayout that holds a guideline, an icon, a text and a
 * separator view. There is no inflate, so callers supply the root themselves. bind resolves the
 * four children, casts the root to ConstraintLayout only after all are found, and throws a
 * NullPointerException naming the first absent ID.
 */
package com.dravetec.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.icon.Icon;
import com.dravetec.components.text.Text;

public final class GuidelineIconTextBinding implements ViewBinding {
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final Icon icon;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final Text text;
    @NonNull
    public final View view;

    /**
     * Stores references unchanged and checks none of them, so an instance built outside bind
     * carries no guarantee that they are non-null or belong together.
     */
    public GuidelineIconTextBinding(@NonNull ConstraintLayout root, @NonNull Guideline guideline, @NonNull Icon icon, @NonNull Text text, @NonNull View view) {
        this.root = root;
        this.guideline = guideline;
        this.icon = icon;
        this.text = text;
        this.view = view;
    }

    @NonNull
    public static GuidelineIconTextBinding bind(@NonNull View root) {
        // Checked in order: guideline, message icon, message text, separator. id tracks the current
        // ID, so the error names the first one missing.
        int id = ComponentIds.guideline;
        Guideline guideline = ViewBindings.findChildViewById(root, id);
        if (guideline != null) {
            id = ComponentIds.messageIcon;
            Icon icon = ViewBindings.findChildViewById(root, id);
            if (icon != null) {
                id = ComponentIds.messageText;
                Text text = ViewBindings.findChildViewById(root, id);
                if (text != null) {
                    id = ComponentIds.separatorView;
                    // The separator is typed as plain View, so any view class with this ID is
                    // accepted. The three typed lookups above would instead throw
                    // ClassCastException on a mismatch.
                    View view = ViewBindings.findChildViewById(root, id);
                    if (view != null) {
                        // The cast runs last, so a missing child is reported before a wrong root
                        // type would be.
                        return new GuidelineIconTextBinding((ConstraintLayout) root, guideline, icon, text, view);
                    }
                }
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
