/*
 * Binds a ConstraintLayout root that contains a list and a title-and-details call-to-action. bind
 * looks up the list first and then the call-to-action. It returns the binding only when both
 * exist, and otherwise throws NullPointerException with the missing id's resource name.
 */
package com.dravetec.microapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.cta.mobile.MobileTitleDetailsCta;
import com.dravetec.components.list.ListComponent;
import com.dravetec.microapp.ViewIds;

public final class TitleDetailsCtaBinding implements ViewBinding {

    @NonNull
    public final MobileTitleDetailsCta cta;

    @NonNull
    public final ListComponent listComponent;

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The parameter order matches bind: root, list, then call-to-action.
     */
    public TitleDetailsCtaBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ListComponent listComponent,
        @NonNull MobileTitleDetailsCta cta
    ) {
        this.rootView = rootView;
        this.listComponent = listComponent;
        this.cta = cta;
    }

    @NonNull
    public static TitleDetailsCtaBinding bind(@NonNull View view) {
        // Generic listComponent id, shared with CollapsingToolbarBinding; id tracks the one tried
        // for the error.
        int id = ViewIds.listComponent;
        ListComponent listComponent = (ListComponent) ViewBindings.findChildViewById(view, id);
        if (listComponent != null) {
            // Reached only when the list was found. If this lookup fails, id now names
            // titleDetailsCta in the error message.
            id = ViewIds.titleDetailsCta;
            MobileTitleDetailsCta mobileTitleDetailsCta = (MobileTitleDetailsCta) ViewBindings.findChildViewById(view, id);
            if (mobileTitleDetailsCta != null) {
                // The root cast to ConstraintLayout runs last and throws ClassCastException for
                // any other root type.
                return new TitleDetailsCtaBinding((ConstraintLayout) view, listComponent, mobileTitleDetailsCta);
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
        // Returns the root view that bind was given.
        return this.rootView;
    }
}
