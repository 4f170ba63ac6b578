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
     * There are two Text parameters: the first becomes titleText and the last subtitleText;
     * swapping them compiles but mixes them up.
     */
    public TextListBinding(
        @NonNull ConstraintLayout constraintLayout,
        @NonNull Text text,
        @NonNull ListComponent listComponent2,
        @NonNull Text text2
    ) {
        this.rootView = constraintLayout;
        this.titleText = text;
        this.listComponent = listComponent2;
        this.subtitleText = text2;
    }

    @NonNull
    public static TextListBinding bind(@NonNull View view) {
        // Lookup order is title, list, subtitle; the first null stops the chain and i names it.
        int i = ViewIds.textListTitle;
        Text text = (Text) ViewBindings.findChildViewById(view, i);
        if (text != null) {
            i = ViewIds.textListComponent;
            ListComponent listComponent = (ListComponent) ViewBindings.findChildViewById(view, i);
            if (listComponent != null) {
                // The subtitle is found by the generic ViewIds.text id, not a list-specific one.
                i = ViewIds.text;
                Text text2 = (Text) ViewBindings.findChildViewById(view, i);
                if (text2 != null) {
                    // The root cast happens only after all three children are found.
                    return new TextListBinding(
                        (ConstraintLayout) view,
                        text,
                        listComponent,
                        text2
                    );
                }
            }
        }
        throw new NullPointerException(
            "Missing required view with ID: ".concat(
                view.getResources().getResourceName(i)
            )
        );
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
