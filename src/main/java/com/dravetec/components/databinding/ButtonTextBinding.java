/*
 * Binds a button and a text view from the button-text layout, which inflate adds directly to the
 * caller's parent before binding against that parent. The binding's root is therefore the parent
 * passed in. bind fails with a NullPointerException naming the button or the text, whichever is
 * found missing first.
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
import com.dravetec.components.button.Button;
import com.dravetec.components.text.Text;

public final class ButtonTextBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final Button button;
    @NonNull
    public final Text text;

    public ButtonTextBinding(
            @NonNull View rootView,
            @NonNull Button button,
            @NonNull Text text) {
        this.rootView = rootView;
        this.button = button;
        this.text = text;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ButtonTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout's children to parent, so bind below
        // searches parent and keeps it as the root.
        inflater.inflate(ComponentLayouts.buttonText, parent);
        return bind(parent);
    }

    @NonNull
    public static ButtonTextBinding bind(@NonNull View view) {
        int buttonId = ComponentIds.textButton;
        Button button = ViewBindings.findChildViewById(view, buttonId);
        if (button != null) {
            int textId = ComponentIds.text;
            Text text = ViewBindings.findChildViewById(view, textId);
            if (text != null) {
                return new ButtonTextBinding(view, button, text);
            } else {
                // Redirects the error to the text's id; the button's own id is reported when the
                // button lookup fails.
                buttonId = textId;
            }
        }
        String missingId = view.getResources().getResourceName(buttonId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
