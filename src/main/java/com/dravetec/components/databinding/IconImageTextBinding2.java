/*
 * Binds the icon_image_text layout to typed fields: an icon, an image, an ellipsized text, a
 * nested bottom layout, three texts, a Flow helper, a subheading and a progress bar. inflate
 * inflates against parent without attaching, optionally adds the root to parent, and calls bind on
 * the new root. bind checks ten child views in a fixed order, all required, and throws a
 * NullPointerException naming the first missing one. The root also fills the container field, so
 * rootView and container refer to the same ConstraintLayout.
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
import com.dravetec.components.icon.Icon;
import com.dravetec.components.image.Image;
import com.dravetec.components.progress_view.ProgressBar;
import com.dravetec.components.subheadings.Subheadings;
import com.dravetec.components.text.EllipsizedText;
import com.dravetec.components.text.Text;

public final class IconImageTextBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Icon icon;

    @NonNull
    public final Image image;

    @NonNull
    public final EllipsizedText ellipsizedText;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final Text text;

    /**
     * Same object as rootView; bind fills it from the root itself rather than from a child lookup.
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * A ConstraintLayout helper that arranges the views it references; bind still treats it as
     * required.
     */
    @NonNull
    public final Flow flow;

    @NonNull
    public final Subheadings subheadings;

    @NonNull
    public final Text text2;

    /**
     * Filled from the view with id ComponentIds.txtTitle.
     */
    @NonNull
    public final Text text3;

    @NonNull
    public final ProgressBar progressBar;

    public IconImageTextBinding2(@NonNull ConstraintLayout rootView, @NonNull Icon icon, @NonNull Image iMG, @NonNull EllipsizedText txtSubhead, @NonNull ConstraintLayout layoutBottom, @NonNull Text txtList, @NonNull ConstraintLayout containerIconImageText, @NonNull Flow textFlow, @NonNull Subheadings txtBonusLabelStatic, @NonNull Text txtItemTitle, @NonNull Text txtBonusLabel, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.icon = icon;
        this.image = iMG;
        this.ellipsizedText = txtSubhead;
        this.layout = layoutBottom;
        this.text = txtList;
        this.container = containerIconImageText;
        this.flow = textFlow;
        this.subheadings = txtBonusLabelStatic;
        this.text2 = txtItemTitle;
        this.text3 = txtBonusLabel;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static IconImageTextBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params during inflation, and the root is attached afterwards
        // by addView when attachToParent is true. A null parent in that case makes addView throw
        // NullPointerException.
        View root = inflater.inflate(ComponentLayouts.icon_image_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconImageTextBinding2 bind(@NonNull View rootView) {
        // Each step sets id before its lookup, so the failure path below always reports the id
        // whose lookup returned null.
        int id = ComponentIds.icon;
        Icon icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = ComponentIds.image;
            Image iMG = ViewBindings.findChildViewById(rootView, id);
            if (iMG != null) {
                id = ComponentIds.txtSubhead;
                EllipsizedText txtSubhead = ViewBindings.findChildViewById(rootView, id);
                if (txtSubhead != null) {
                    id = ComponentIds.layoutBottom;
                    ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
                    if (layoutBottom != null) {
                        id = ComponentIds.txtList;
                        Text txtList = ViewBindings.findChildViewById(rootView, id);
                        if (txtList != null) {
                            // The root itself is used as the container. This cast runs before the
                            // textFlow lookup, so a root that is not a ConstraintLayout but has
                            // the first five children throws ClassCastException before any later
                            // missing view is reported.
                            ConstraintLayout containerIconImageText = (ConstraintLayout) rootView;
                            id = ComponentIds.textFlow;
                            Flow textFlow = ViewBindings.findChildViewById(rootView, id);
                            if (textFlow != null) {
                                id = ComponentIds.txtBonusLabelStatic;
                                Subheadings txtBonusLabelStatic = ViewBindings.findChildViewById(rootView, id);
                                if (txtBonusLabelStatic != null) {
                                    id = ComponentIds.txtItemTitle;
                                    Text txtItemTitle = ViewBindings.findChildViewById(rootView, id);
                                    if (txtItemTitle != null) {
                                        id = ComponentIds.txtTitle;
                                        Text txtBonusLabel = ViewBindings.findChildViewById(rootView, id);
                                        if (txtBonusLabel != null) {
                                            id = ComponentIds.progressBar;
                                            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                                            if (progressBar != null) {
                                                // The same root is passed for both rootView and
                                                // container.
                                                return new IconImageTextBinding2((ConstraintLayout) rootView, icon, iMG, txtSubhead, layoutBottom, txtList, containerIconImageText, textFlow, txtBonusLabelStatic, txtItemTitle, txtBonusLabel, progressBar);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with only progressBar absent, every earlier check passes, id was last set to
        // ComponentIds.progressBar, and that resource name is reported.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
