/*
 * Wraps a ConstraintLayout-rooted layout that holds a button, a list, a group and a text view, and
 * gives each one a typed field. inflate builds the layout from LayoutIds.button_group_layout, can
 * add it to a parent, and passes its root to bind. bind looks up the four children in a fixed
 * order and throws on the first one it cannot find. The one-argument inflate delegates with a null
 * parent and no attaching, so it always returns a detached root.
 */
package com.dravetec.microapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.button.Button;
import com.dravetec.components.list.ListComponent;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.LayoutIds;
import com.dravetec.microapp.ViewIds;

public final class ButtonGroupBinding implements ViewBinding {

    @NonNull
    public final Button button;

    @NonNull
    public final Group group;

    @NonNull
    public final ListComponent listComponent;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Text text;

    /**
     * The parameter order (root, button, list, group, text) follows bind's lookup order, not the
     * field order above. All assignments are to final fields, so the references cannot be replaced
     * after construction.
     */
    public ButtonGroupBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull Button button,
        @NonNull ListComponent listComponent,
        @NonNull Group group,
        @NonNull Text text
    ) {
        this.rootView = rootView;
        this.button = button;
        this.listComponent = listComponent;
        this.group = group;
        this.text = text;
    }

    @NonNull
    public static ButtonGroupBinding bind(@NonNull View view) {
        // The lookup order is button, list, group, text. A later child is searched only after
        // every earlier one has been found, and each result is cast at once, so a wrong view type
        // throws ClassCastException.
        int id = ViewIds.button;
        Button button = (Button) ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = ViewIds.buttonGroupListComponent;
            ListComponent listComponent = (ListComponent) ViewBindings.findChildViewById(view, id);
            if (listComponent != null) {
                id = ViewIds.group;
                Group group = (Group) ViewBindings.findChildViewById(view, id);
                if (group != null) {
                    id = ViewIds.buttonGroupText;
                    Text text = (Text) ViewBindings.findChildViewById(view, id);
                    if (text != null) {
                        // The root is cast to ConstraintLayout only here, after all four lookups
                        // have succeeded.
                        return new ButtonGroupBinding(
                            (ConstraintLayout) view,
                            button,
                            listComponent,
                            group,
                            text
                        );
                    }
                }
            }
        }
        // Reached on the first missing child; id names it in the message.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)
            )
        );
    }

    @NonNull
    public static ButtonGroupBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent the inflater cannot build layout params for the root, so the root's
        // XML layout_ attributes are not applied.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ButtonGroupBinding inflate(
        @NonNull LayoutInflater layoutInflater,
        ViewGroup viewGroup,
        boolean attachToParent
    ) {
        // attachToRoot stays false so bind receives the layout root; attaching happens below, only
        // if attachToParent is set.
        View root = layoutInflater.inflate(LayoutIds.button_group_layout, viewGroup, false);
        // viewGroup must be non-null on this branch. The one-argument overload never reaches it,
        // because it passes false.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // bind runs after any addView, so if a child is missing, the exception is thrown with the
        // root already attached to viewGroup.
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the layout root, which is also the view that inflate adds to the parent.
        return this.rootView;
    }
}
