/*
 * Inflates the divider-text layout into a parent and binds the label and divider found under it.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.text.Text;

/** Binding for the TV section card: a label over a divider, merged into the parent. */
public final class DividerTextBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Text label;

    @NonNull
    public final View divider;

    public DividerTextBinding(@NonNull View rootView, @NonNull Text label, @NonNull View divider) {
        this.rootView = rootView;
        this.label = label;
        this.divider = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DividerTextBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent", before any inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout's views to parent, so parent, not a new
        // root, is what gets bound and returned by getRoot.
        inflater.inflate(ComponentLayouts.dividerText, parent);
        return bind(parent);
    }

    @NonNull
    public static DividerTextBinding bind(@NonNull View rootView) {
        // As in DetailsCardBinding, id is updated before each lookup so the final throw names the
        // view that was not found.
        int id = ComponentIds.label;
        Text label = ViewBindings.findChildViewById(rootView, id);
        if (label != null) {
            id = ComponentIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null) {
                return new DividerTextBinding(rootView, label, divider);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
