/*
 * Inflates the textPair3 layout directly into a parent and binds the two required text views found
 * under it, or wraps any view that already holds them. When inflated, the parent itself serves as
 * the binding's root.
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

public final class TextPairBinding3 implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Text firstText;

    @NonNull
    public final Text secondText;

    private TextPairBinding3(@NonNull View rootView, @NonNull Text firstText, @NonNull Text secondText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TextPairBinding3 inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The two-argument inflate attaches to the non-null parent, so there is no separate root
        // to return and bind works on parent.
        inflater.inflate(ComponentLayouts.textPair3, parent);
        return bind(parent);
    }

    @NonNull
    public static TextPairBinding3 bind(@NonNull View rootView) {
        // firstText is checked before secondText, so with both missing the message names
        // firstText.
        Text firstText = ViewBindings.findChildViewById(rootView, ComponentIds.firstText);
        if (firstText == null) {
            throw missing(rootView, ComponentIds.firstText);
        }
        Text secondText = ViewBindings.findChildViewById(rootView, ComponentIds.secondText);
        if (secondText == null) {
            throw missing(rootView, ComponentIds.secondText);
        }
        return new TextPairBinding3(rootView, firstText, secondText);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
