/*
 * Binds a button, a divider view, three text views and the root of an inflated constraint-layout
 * component into public final fields. inflate creates a standalone root from the layout, adds it
 * to the parent only when asked, and passes that root to bind. bind resolves the children in order
 * and uses the root itself as the content layout. It throws on the first missing view.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.button.Button;
import com.dravetec.components.text.Text;

public final class ButtonTextBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final View dividerView;

    /**
     * Same object as rootLayout, because bind supplies the root view for both.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final Text titleText;

    @NonNull
    public final Text subtitleText;

    @NonNull
    public final Text captionText;

    public ButtonTextBinding2(@NonNull ConstraintLayout rootLayout, @NonNull Button actionButton,
            @NonNull View dividerView, @NonNull ConstraintLayout contentLayout,
            @NonNull Text titleText, @NonNull Text subtitleText, @NonNull Text captionText) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.dividerView = dividerView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ButtonTextBinding2 inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToRoot false, so parent only supplies layout
        // parameters. A null parent works here as long as attachToParent is false.
        View root = inflater.inflate(ComponentLayouts.buttonText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonTextBinding2 bind(@NonNull View rootView) {
        int id = ComponentIds.button;
        Button actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            id = ComponentIds.dividerView;
            // Any View type is accepted for the divider, so only its presence is checked.
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView != null) {
                id = ComponentIds.headingText;
                // The content layout is not looked up. It is the root cast to ConstraintLayout,
                // which throws ClassCastException for any other root type.
                ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                Text titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = ComponentIds.subheadingText;
                    Text subtitleText = ViewBindings.findChildViewById(rootView, id);
                    if (subtitleText != null) {
                        // The third text, stored as captionText, is found under
                        // ComponentIds.subtitleText. subtitleText comes from
                        // ComponentIds.subheadingText and titleText from ComponentIds.headingText.
                        id = ComponentIds.subtitleText;
                        Text captionText = ViewBindings.findChildViewById(rootView, id);
                        if (captionText != null) {
                            return new ButtonTextBinding2(
                                    (ConstraintLayout) rootView,
                                    actionButton,
                                    dividerView,
                                    contentLayout,
                                    titleText,
                                    subtitleText,
                                    captionText
                            );
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
