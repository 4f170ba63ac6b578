/*
 * Binds the text_pair layout's title and subtitle Text views. inflate adds the layout's views into
 * parent and binds parent, so parent is the binding's root. bind requires both ids and throws a
 * NullPointerException naming the first one missing.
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

public final class TextPairBinding2 implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final Text title;

    @NonNull
    public final Text subtitle;

    public TextPairBinding2(@NonNull View rootView, @NonNull Text txtTitle, @NonNull Text txtSubtitle) {
        this.rootView = rootView;
        this.title = txtTitle;
        this.subtitle = txtSubtitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static TextPairBinding2 inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Rejects a null parent with NullPointerException before inflating anything.
        if (parent != null) {
            inflater.inflate(ComponentLayouts.text_pair, parent);
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public static TextPairBinding2 bind(@NonNull View rootView) {
        // The title is looked up first, so when both views are missing txtTitle is the id
        // reported.
        int id = ComponentIds.txtTitle;
        Text txtTitle = ViewBindings.findChildViewById(rootView, id);
        if (txtTitle != null) {
            id = ComponentIds.txtSubtitle;
            Text txtSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (txtSubtitle != null) {
                return new TextPairBinding2(rootView, txtTitle, txtSubtitle);
            }
        }
        // id holds whichever of the two lookups returned null, and getResourceName turns it into
        // the readable name used in the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
