/*
 * Binds the views of an inflated constraint-layout component: an action button, a Flow helper, an
 * ellipsized text, a progress bar, a caption text, subheadings and a badge, plus the root itself.
 * inflate creates its own root view, adds it to the parent only when asked, and binds that root.
 * bind walks the ids in a fixed order and throws on the first missing view. It uses the root, cast
 * to ConstraintLayout, for both rootLayout and bodyLayout.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.badge.Badge;
import com.dravetec.components.button.Button;
import com.dravetec.components.progress_view.ProgressBar;
import com.dravetec.components.subheadings.Subheadings;
import com.dravetec.components.text.EllipsizedText;
import com.dravetec.components.text.Text;

public final class ButtonFlowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final Flow tagFlow;

    @NonNull
    public final EllipsizedText ellipsizedText;

    /**
     * Holds the same object as rootLayout, because bind passes the root view for both.
     */
    @NonNull
    public final ConstraintLayout bodyLayout;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final Text captionText;

    @NonNull
    public final Subheadings subheadings;

    @NonNull
    public final Badge badge;

    public ButtonFlowBinding(@NonNull ConstraintLayout rootLayout, @NonNull Button actionButton,
            @NonNull Flow tagFlow, @NonNull EllipsizedText ellipsizedText,
            @NonNull ConstraintLayout bodyLayout, @NonNull ProgressBar loadingBar,
            @NonNull Text captionText, @NonNull Subheadings subheadings,
            @NonNull Badge badge) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.tagFlow = tagFlow;
        this.ellipsizedText = ellipsizedText;
        this.bodyLayout = bodyLayout;
        this.loadingBar = loadingBar;
        this.captionText = captionText;
        this.subheadings = subheadings;
        this.badge = badge;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ButtonFlowBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so a non-null parent only supplies layout parameters. The
        // attachToParent flag decides whether the view is attached.
        View root = inflater.inflate(ComponentLayouts.buttonFlow, parent, false);
        if (attachToParent) {
            // addView runs only on request. The root passed to bind is the inflated view itself,
            // not parent, because inflate was told not to attach.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonFlowBinding bind(@NonNull View rootView) {
        int id = ComponentIds.actionButton;
        Button actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            id = ComponentIds.rowLayout;
            // The Flow is looked up under ComponentIds.rowLayout, so the layout must place a Flow
            // under that id.
            Flow tagFlow = ViewBindings.findChildViewById(rootView, id);
            if (tagFlow != null) {
                id = ComponentIds.mainText;
                EllipsizedText ellipsizedText = ViewBindings.findChildViewById(rootView, id);
                if (ellipsizedText != null) {
                    id = ComponentIds.loadingBar;
                    // No lookup here: the body layout is the root view itself, cast to
                    // ConstraintLayout, so a root of any other type throws ClassCastException. id
                    // already points at the progress bar for the next check.
                    ConstraintLayout bodyLayout = (ConstraintLayout) rootView;
                    ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
                    if (loadingBar != null) {
                        id = ComponentIds.captionText;
                        Text captionText = ViewBindings.findChildViewById(rootView, id);
                        if (captionText != null) {
                            id = ComponentIds.subheadings;
                            Subheadings subheadings = ViewBindings.findChildViewById(rootView, id);
                            if (subheadings != null) {
                                id = ComponentIds.statusBadge;
                                Badge badge = ViewBindings.findChildViewById(rootView, id);
                                if (badge != null) {
                                    return new ButtonFlowBinding(
                                            (ConstraintLayout) rootView,
                                            actionButton,
                                            tagFlow,
                                            ellipsizedText,
                                            bodyLayout,
                                            loadingBar,
                                            captionText,
                                            subheadings,
                                            badge
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed lookup. id holds the last id tried, so a missing caption text
        // gives a message with the resource name for ComponentIds.captionText.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
