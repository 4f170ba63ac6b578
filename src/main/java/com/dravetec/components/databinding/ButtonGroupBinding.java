/*
 * Binds the button_group layout, a ConstraintLayout root with four buttons, two guidelines, an
 * image, seven texts and a progress bar, to typed fields. inflate inflates against parent without
 * attaching, adds the root to parent only when asked, and passes the new root to bind. In bind
 * only secondButton, the image, three texts and the progress bar are required. The rest are looked
 * up without checks and may be stored as null, which is why their fields lack @NonNull. A missing
 * required view ends in a NullPointerException naming it.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.button.Button;
import com.dravetec.components.image.Image;
import com.dravetec.components.progress_view.ProgressBar;
import com.dravetec.components.text.Text;

public final class ButtonGroupBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final Button button;

    @NonNull
    public final Button secondButton;

    public final Button thirdButton;

    public final Button fourthButton;

    public final Guideline guideline;

    public final Guideline secondGuideline;

    @NonNull
    public final Image image;

    public final Text text;

    public final Text text1;

    @NonNull
    public final Text text2;

    public final Text text3;

    @NonNull
    public final Text text4;

    @NonNull
    public final Text text5;

    public final Text text6;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Stores references only; nullable parameters are passed straight through to their fields.
     */
    public ButtonGroupBinding(@NonNull ConstraintLayout rootView, Button button, @NonNull Button secondButton, Button thirdButton, Button fourthButton, Guideline guideline, Guideline guideline2, @NonNull Image iMG, Text avatarList, Text group, @NonNull Text poster, Text txtMaxBonusPricePrimary, @NonNull Text txtMaxBonusPricePrimaryLabel, @NonNull Text txtMaxBonusPricePrimaryPeriod, Text txtMaxBonusPriceSecondary, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.button = button;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.guideline = guideline;
        this.secondGuideline = guideline2;
        this.image = iMG;
        this.text = avatarList;
        this.text1 = group;
        this.text2 = poster;
        this.text3 = txtMaxBonusPricePrimary;
        this.text4 = txtMaxBonusPricePrimaryLabel;
        this.text5 = txtMaxBonusPricePrimaryPeriod;
        this.text6 = txtMaxBonusPriceSecondary;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passing parent with attachToRoot false lets LayoutInflater build layout params from parent
     * without adding the view, so attaching is left to the explicit addView. With attachToParent
     * true and a null parent, addView throws NullPointerException.
     */
    @NonNull
    public static ButtonGroupBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ComponentLayouts.button_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonGroupBinding bind(@NonNull View rootView) {
        // Views without a null check are optional in this layout
        Button button = ViewBindings.findChildViewById(rootView, ComponentIds.button);
        // Only the required lookups reassign id, and optional lookups leave it unchanged. So the
        // error message can only ever name a required view.
        int id = ComponentIds.secondButton;
        Button secondButton = ViewBindings.findChildViewById(rootView, id);
        if (secondButton != null) {
            // The optional lookups sit inside the required checks, so they run only after every
            // earlier required view has been found.
            Button thirdButton = ViewBindings.findChildViewById(rootView, ComponentIds.thirdButton);
            Button fourthButton = ViewBindings.findChildViewById(rootView, ComponentIds.fourthButton);
            Guideline guideline = ViewBindings.findChildViewById(rootView, ComponentIds.guideline);
            Guideline secondGuideline = ViewBindings.findChildViewById(rootView, ComponentIds.guideline2);
            id = ComponentIds.img;
            Image iMG = ViewBindings.findChildViewById(rootView, id);
            if (iMG != null) {
                Text avatarList = ViewBindings.findChildViewById(rootView, ComponentIds.avatarList);
                Text group = ViewBindings.findChildViewById(rootView, ComponentIds.group);
                id = ComponentIds.poster;
                Text poster = ViewBindings.findChildViewById(rootView, id);
                if (poster != null) {
                    Text txtMaxBonusPricePrimary = ViewBindings.findChildViewById(rootView, ComponentIds.txtMaxBonusPricePrimary);
                    id = ComponentIds.txtMaxBonusPricePrimaryLabel;
                    Text txtMaxBonusPricePrimaryLabel = ViewBindings.findChildViewById(rootView, id);
                    if (txtMaxBonusPricePrimaryLabel != null) {
                        id = ComponentIds.txtMaxBonusPricePrimaryPeriod;
                        Text txtMaxBonusPricePrimaryPeriod = ViewBindings.findChildViewById(rootView, id);
                        if (txtMaxBonusPricePrimaryPeriod != null) {
                            Text txtMaxBonusPriceSecondary = ViewBindings.findChildViewById(rootView, ComponentIds.txtMaxBonusPriceSecondary);
                            id = ComponentIds.progressBar;
                            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                            if (progressBar != null) {
                                // The cast throws ClassCastException if rootView is not a
                                // ConstraintLayout. It runs only after all six required views were
                                // found.
                                return new ButtonGroupBinding((ConstraintLayout) rootView, button, secondButton, thirdButton, fourthButton, guideline, secondGuideline, iMG, avatarList, group, poster, txtMaxBonusPricePrimary, txtMaxBonusPricePrimaryLabel, txtMaxBonusPricePrimaryPeriod, txtMaxBonusPriceSecondary, progressBar);
                            }
                        }
                    }
                }
            }
        }
        // Example: if everything up to poster is found but txtMaxBonusPricePrimaryLabel is
        // missing, id holds ComponentIds.txtMaxBonusPricePrimaryLabel and that resource name is
        // reported.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
