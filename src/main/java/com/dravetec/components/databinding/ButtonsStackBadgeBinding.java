/*
 * Binds six required views from a layout that inflate merges into a caller-supplied parent: a
 * button stack, a content image, a progress bar, subheadings, a text and a badge. bind checks each
 * id in that fixed order and builds the binding, with the given view as root, only when every
 * lookup returns a view. Otherwise the first lookup's id variable is reassigned to the first
 * failing id, and a NullPointerException carrying that resource name is thrown.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.badge.Badge;
import com.dravetec.components.button.container.ButtonsStack;
import com.dravetec.components.image.Image;
import com.dravetec.components.progress_view.ProgressBar;
import com.dravetec.components.subheadings.Subheadings;
import com.dravetec.components.text.Text;

public final class ButtonsStackBadgeBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final ButtonsStack buttonsStack;
    @NonNull
    public final Image image;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Subheadings subheadings;
    @NonNull
    public final Text text;
    @NonNull
    public final Badge badge;

    public ButtonsStackBadgeBinding(
            @NonNull View rootView,
            @NonNull ButtonsStack buttonsStack,
            @NonNull Image image,
            @NonNull ProgressBar progressBar,
            @NonNull Subheadings subheadings,
            @NonNull Text text,
            @NonNull Badge badge) {
        this.rootView = rootView;
        this.buttonsStack = buttonsStack;
        this.image = image;
        this.progressBar = progressBar;
        this.subheadings = subheadings;
        this.text = text;
        this.badge = badge;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Needs a non-null parent: the layout's views are added to it and bind then searches the
     * parent, so any views already in the parent stay alongside the bound ones.
     */
    @NonNull
    public static ButtonsStackBadgeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(ComponentLayouts.buttonsStackBadge, parent);
        return bind(parent);
    }

    @NonNull
    public static ButtonsStackBadgeBinding bind(@NonNull View view) {
        // Holds the id to report on failure; each else branch below overwrites it with the id
        // whose lookup returned null.
        int buttonsStackId = ComponentIds.buttonsStack;
        ButtonsStack buttonsStack = ViewBindings.findChildViewById(view, buttonsStackId);
        if (buttonsStack != null) {
            int imageId = ComponentIds.contentImage;
            Image image = ViewBindings.findChildViewById(view, imageId);
            if (image != null) {
                int progressBarId = ComponentIds.progressBar;
                ProgressBar progressBar = ViewBindings.findChildViewById(view, progressBarId);
                if (progressBar != null) {
                    int subheadingsId = ComponentIds.subheadings;
                    Subheadings subheadings = ViewBindings.findChildViewById(view, subheadingsId);
                    if (subheadings != null) {
                        // ComponentIds.text is also looked up by the button-text and
                        // subheadings-text bindings; each lookup searches only inside the view
                        // passed to bind.
                        int textId = ComponentIds.text;
                        Text text = ViewBindings.findChildViewById(view, textId);
                        if (text != null) {
                            int badgeId = ComponentIds.badge;
                            Badge badge = ViewBindings.findChildViewById(view, badgeId);
                            if (badge != null) {
                                return new ButtonsStackBadgeBinding(view, buttonsStack, image, progressBar, subheadings, text, badge);
                            } else {
                                buttonsStackId = badgeId;
                            }
                        } else {
                            buttonsStackId = textId;
                        }
                    } else {
                        buttonsStackId = subheadingsId;
                    }
                } else {
                    buttonsStackId = progressBarId;
                }
            } else {
                buttonsStackId = imageId;
            }
        }
        // Example: if subheadings is missing, buttonsStackId was set to subheadingsId, so the
        // message names the subheadings resource even though the variable is named for the button
        // stack.
        String missingId = view.getResources().getResourceName(buttonsStackId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
