/*
 * Binds a subheadings view and a text view from the subheadings-text layout, which inflate adds
 * straight into a caller-supplied parent. bind uses that parent as the root. It throws a
 * NullPointerException naming the subheadings id or the text id, whichever lookup returns null
 * first.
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
import com.dravetec.components.subheadings.Subheadings;
import com.dravetec.components.text.Text;

public final class SubheadingsTextBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final Subheadings subheadings;
    @NonNull
    public final Text text;

    public SubheadingsTextBinding(
            @NonNull View rootView,
            @NonNull Subheadings subheadings,
            @NonNull Text text) {
        this.rootView = rootView;
        this.subheadings = subheadings;
        this.text = text;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SubheadingsTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaches the inflated views to parent; bind then searches all of parent's children,
        // including any that were there before.
        inflater.inflate(ComponentLayouts.subheadingsText, parent);
        return bind(parent);
    }

    @NonNull
    public static SubheadingsTextBinding bind(@NonNull View view) {
        // Starts as the subheadings id and is swapped for the text id when only the text is
        // missing, so the thrown message always matches the view that was not found.
        int subheadingsId = ComponentIds.textSubheadings;
        Subheadings subheadings = ViewBindings.findChildViewById(view, subheadingsId);
        if (subheadings != null) {
            int textId = ComponentIds.text;
            Text text = ViewBindings.findChildViewById(view, textId);
            if (text != null) {
                return new SubheadingsTextBinding(view, subheadings, text);
            } else {
                subheadingsId = textId;
            }
        }
        String missingId = view.getResources().getResourceName(subheadingsId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
