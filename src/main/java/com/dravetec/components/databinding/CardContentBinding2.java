/*
 * Binds three texts, an inner constraint layout, a caption text and an image from an inflated card
 * layout, with the root as a ConstraintLayout. inflate makes a standalone root, attaches it to the
 * parent only on request, and binds that root. bind checks the views in a fixed order and throws a
 * NullPointerException naming the first id it cannot find.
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
import com.dravetec.components.image.Image;
import com.dravetec.components.text.Text;

public final class CardContentBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final Text primaryText;

    @NonNull
    public final Text secondaryText;

    @NonNull
    public final ConstraintLayout innerLayout;

    @NonNull
    public final Text tertiaryText;

    @NonNull
    public final Text captionText;

    @NonNull
    public final Image imageView;

    public CardContentBinding2(@NonNull ConstraintLayout rootLayout, @NonNull Text primaryText,
            @NonNull Text secondaryText, @NonNull ConstraintLayout innerLayout,
            @NonNull Text tertiaryText, @NonNull Text captionText, @NonNull Image imageView) {
        this.rootLayout = rootLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.innerLayout = innerLayout;
        this.tertiaryText = tertiaryText;
        this.captionText = captionText;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CardContentBinding2 inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot false lets parent shape the layout parameters without adding the view.
        // Attachment depends only on attachToParent.
        View root = inflater.inflate(ComponentLayouts.cardContent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardContentBinding2 bind(@NonNull View rootView) {
        int id = ComponentIds.cardPrimaryText;
        Text primaryText = ViewBindings.findChildViewById(rootView, id);
        if (primaryText != null) {
            id = ComponentIds.cardSecondaryText;
            Text secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText != null) {
                id = ComponentIds.cardInnerLayout;
                // innerLayout holds the episode details that a click shows or hides.
                ConstraintLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
                // Starts as null so that one test below covers two failures: a missing inner
                // layout and a missing tertiary text.
                Text tertiaryText = null;
                // The tertiary text is searched for only when the inner layout exists. Otherwise
                // id keeps ComponentIds.cardInnerLayout, so the error names the inner layout
                // rather than the text.
                if (innerLayout != null) {
                    id = ComponentIds.cardTertiaryText;
                    tertiaryText = ViewBindings.findChildViewById(rootView, id);
                }
                // Both failures from above end here. For example, if the inner layout is present
                // but the tertiary text is absent, the message carries
                // ComponentIds.cardTertiaryText.
                if (tertiaryText != null) {
                    id = ComponentIds.cardCaptionText;
                    Text captionText = ViewBindings.findChildViewById(rootView, id);
                    if (captionText != null) {
                        id = ComponentIds.cardImage;
                        Image imageView = ViewBindings.findChildViewById(rootView, id);
                        if (imageView != null) {
                            // The root view is cast to ConstraintLayout only here, after all
                            // lookups succeed. A root of another type throws ClassCastException.
                            return new CardContentBinding2(
                                    (ConstraintLayout) rootView,
                                    primaryText,
                                    secondaryText,
                                    innerLayout,
                                    tertiaryText,
                                    captionText,
                                    imageView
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
