/*
 * Binds a ConstraintLayout root that holds a title text, a list and a subtitle text to typed
 * fields. bind finds the three children in order and returns the binding. Otherwise it throws
 * NullPointerException naming the first id with no match. There is no inflate method, so the root
 * must already be inflated.
 */
package com.dravetec.microapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.list.ListComponent;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.ViewIds;

public final class TextListBinding implements ViewBinding {

    @NonNull
    public final ListComponent listComponent;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Text subtitleText;

    @NonNull
    public final Text titleText;

    /**
     * Both texts share the Text type, so swapping the titleText and subtitleText arguments would
     * still compile. Keep the positions exactly as bind passes them.
     */
    public TextListBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull Text titleText,
        @NonNull ListComponent listComponent,
        @NonNull Text subtitleText
    ) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.listComponent = listComponent;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static TextListBinding bind(@NonNull View view) {
        // Lookup order is title, list, subtitle; the first null stops the chain and id names it.
        int id = ViewIds.textListTitle;
        Text titleText = (Text) ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = ViewIds.textListComponent;
            ListComponent listComponent = (ListComponent) ViewBindings.findChildViewById(view, id);
            if (listComponent != null) {
                // The subtitle is looked up with the shared ViewIds.text id, while the title has
                // its own textListTitle id.
                id = ViewIds.text;
                Text subtitleText = (Text) ViewBindings.findChildViewById(view, id);
                if (subtitleText != null) {
                    // The root is cast to ConstraintLayout only after every child is found. A root
                    // of another type throws ClassCastException.
                    return new TextListBinding(
                        (ConstraintLayout) view,
                        titleText,
                        listComponent,
                        subtitleText
                    );
                }
            }
        }
        throw new NullPointerException(
            "Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)
            )
        );
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout passed to bind.
        return this.rootView;
    }
}
