/*
 * Binds the two buttons of the button-pair layout, which is inflated straight into a given parent
 * rather than built as a standalone root. inflate adds the layout's views to the parent and then
 * binds against that parent, so rootView is the parent itself. bind requires both buttons and
 * throws a NullPointerException naming the first one it cannot find.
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

public final class ButtonPairBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final Button primaryButton;
    @NonNull
    public final Button secondaryButton;

    public ButtonPairBinding(
            @NonNull View rootView,
            @NonNull Button primaryButton,
            @NonNull Button secondaryButton) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ButtonPairBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is required because the inflated views attach to it directly and bind then
        // searches it; null is rejected with the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(ComponentLayouts.buttonPair, parent);
        return bind(parent);
    }

    @NonNull
    public static ButtonPairBinding bind(@NonNull View view) {
        int primaryButtonId = ComponentIds.primaryButton;
        Button primaryButton = ViewBindings.findChildViewById(view, primaryButtonId);
        if (primaryButton != null) {
            int secondaryButtonId = ComponentIds.secondaryButton;
            Button secondaryButton = ViewBindings.findChildViewById(view, secondaryButtonId);
            if (secondaryButton != null) {
                return new ButtonPairBinding(view, primaryButton, secondaryButton);
            } else {
                // The primary button was found, so the missing id is the secondary one; when the
                // primary is missing, primaryButtonId keeps its own id.
                primaryButtonId = secondaryButtonId;
            }
        }
        String missingId = view.getResources().getResourceName(primaryButtonId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
