/*
 * Binds two platform buttons and an edit text from the edit-text-buttons layout, whose root must
 * be a ConstraintLayout. The one-argument inflate delegates to the three-argument form with no
 * parent, and both end by calling bind on the fresh root. bind requires all three children and
 * reports the first missing one by resource name in a NullPointerException.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;

public final class EditTextButtonsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * These are android.widget.Button views, unlike the library's own Button used by the other
     * bindings.
     */
    @NonNull
    public final Button primaryButton;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final EditText input;

    public EditTextButtonsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button primaryButton,
            @NonNull Button secondaryButton,
            @NonNull EditText input) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.input = input;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static EditTextButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from one and is not attached; the caller
        // must add it somewhere itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditTextButtonsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ComponentLayouts.editTextButtons, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditTextButtonsBinding bind(@NonNull View view) {
        int primaryButtonId = ComponentIds.inputPrimaryButton;
        Button primaryButton = ViewBindings.findChildViewById(view, primaryButtonId);
        if (primaryButton != null) {
            int secondaryButtonId = ComponentIds.inputSecondaryButton;
            Button secondaryButton = ViewBindings.findChildViewById(view, secondaryButtonId);
            if (secondaryButton != null) {
                int inputId = ComponentIds.input;
                EditText input = ViewBindings.findChildViewById(view, inputId);
                if (input != null) {
                    // Casting here assumes the layout's root is a ConstraintLayout; any other root
                    // type throws ClassCastException.
                    return new EditTextButtonsBinding((ConstraintLayout) view, primaryButton, secondaryButton, input);
                } else {
                    primaryButtonId = inputId;
                }
            } else {
                primaryButtonId = secondaryButtonId;
            }
        }
        String missingId = view.getResources().getResourceName(primaryButtonId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
