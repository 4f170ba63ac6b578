/*
 * Binds the single label text of a component layout that is inflated directly into the caller's
 * parent, which then serves as the root. inflate attaches the views and calls bind on the parent.
 * bind throws if the label is missing.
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

public final class SingleTextBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final Text labelText;

    public SingleTextBinding(@NonNull View rootView, @NonNull Text labelText) {
        this.rootView = rootView;
        this.labelText = labelText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleTextBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The parent is the root handed to bind, so null is rejected before inflating.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(ComponentLayouts.singleText, parent);
        return bind(parent);
    }

    @NonNull
    public static SingleTextBinding bind(@NonNull View rootView) {
        int id = ComponentIds.labelText;
        Text labelText = ViewBindings.findChildViewById(rootView, id);
        // With only one required view, the missing-view error is thrown inline and names
        // ComponentIds.labelText.
        if (labelText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }
        return new SingleTextBinding(rootView, labelText);
    }
}
