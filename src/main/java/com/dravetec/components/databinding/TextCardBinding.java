/*
 * Binds a layout holding one TextCard, which is found under the mainText ID and stored as
 * cardDetail. inflate attaches the layout's views to the caller's parent and binds that parent, so
 * root is the parent.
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
import com.dravetec.components.card.ott.TextCard;

public final class TextCardBinding implements ViewBinding {
    @NonNull
    public final TextCard cardDetail;
    @NonNull
    public final View root;

    public TextCardBinding(@NonNull View root, @NonNull TextCard cardDetail) {
        this.root = root;
        this.cardDetail = cardDetail;
    }

    @NonNull
    public static TextCardBinding bind(@NonNull View root) {
        int id = ComponentIds.mainText;
        // A view with the mainText ID that is not a TextCard fails here with ClassCastException; a
        // missing one leads to the NullPointerException below.
        TextCard cardDetail = ViewBindings.findChildViewById(root, id);
        if (cardDetail != null) {
            return new TextCardBinding(root, cardDetail);
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @NonNull
    public static TextCardBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The explicit null check rejects a null parent at run time, which @NonNull alone does not
        // do.
        if (parent != null) {
            inflater.inflate(ComponentLayouts.textCard, parent);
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
