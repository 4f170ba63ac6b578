/*
 * Gives typed access to the views of the buttons stack card, which inflate adds straight into a
 * given parent. bind looks up nine required child views by ID in a fixed order. It stops at the
 * first one that is missing and throws with that view's resource name, and otherwise passes all
 * nine to the constructor. getRoot returns the view that bind searched, which after inflate is the
 * parent itself rather than a separate layout root.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

/**
 * Every field is final and set once in the constructor, so an instance keeps the views that were
 * found at bind time.
 */
public final class ButtonsStackBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final Badge badge;
    @NonNull
    public final ButtonsStack buttonsStack;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final Image icon;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final Subheadings subheadings;
    @NonNull
    public final Text subtitle;
    @NonNull
    public final Image thumbnail;
    @NonNull
    public final Text title;

    /**
     * The arguments follow the lookup order in bind, not the order of the field declarations, so
     * callers must match positions.
     */
    public ButtonsStackBinding(@NonNull View rootView, @NonNull ButtonsStack buttonsStack,
            @NonNull Text title, @NonNull Image icon, @NonNull ProgressBar progress,
            @NonNull Subheadings subheadings, @NonNull Text subtitle, @NonNull Image thumbnail,
            @NonNull LinearLayout container, @NonNull Badge badge) {
        this.rootView = rootView;
        this.buttonsStack = buttonsStack;
        this.title = title;
        this.icon = icon;
        this.progress = progress;
        this.subheadings = subheadings;
        this.subtitle = subtitle;
        this.thumbnail = thumbnail;
        this.container = container;
        this.badge = badge;
    }

    @NonNull
    public static ButtonsStackBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that the throw below reports the ID of the view
        // whose lookup failed. The order is buttonsStack, title, image, progressBar, subheadings,
        // caption, thumbnail, container, overlayBadge. If both title and caption are missing, the
        // message names title.
        int id = ComponentIds.buttonsStack;
        ButtonsStack buttonsStack = ViewBindings.findChildViewById(rootView, id);
        if (buttonsStack != null) {
            id = ComponentIds.title;
            Text text = ViewBindings.findChildViewById(rootView, id);
            if (text != null) {
                id = ComponentIds.image;
                Image image = ViewBindings.findChildViewById(rootView, id);
                if (image != null) {
                    id = ComponentIds.progressBar;
                    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                    if (progressBar != null) {
                        id = ComponentIds.subheadings;
                        Subheadings subheadings = ViewBindings.findChildViewById(rootView, id);
                        if (subheadings != null) {
                            id = ComponentIds.caption;
                            // The caption ID fills the subtitle field, just as the image ID fills
                            // icon and overlayBadge fills badge.
                            Text text2 = ViewBindings.findChildViewById(rootView, id);
                            if (text2 != null) {
                                id = ComponentIds.thumbnail;
                                Image image2 = ViewBindings.findChildViewById(rootView, id);
                                if (image2 != null) {
                                    id = ComponentIds.container;
                                    LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (linearLayout != null) {
                                        id = ComponentIds.overlayBadge;
                                        Badge badge = ViewBindings.findChildViewById(rootView, id);
                                        if (badge != null) {
                                            return new ButtonsStackBinding(rootView, buttonsStack, text, image, progressBar, subheadings, text2, image2, linearLayout, badge);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null, so a missing view ends binding with
        // NullPointerException instead of a partly filled binding.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ButtonsStackBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The explicit check makes a null parent fail with the message "parent" before anything is
        // inflated.
        if (viewGroup == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout's views to viewGroup, so bind searches
        // viewGroup and viewGroup becomes rootView.
        layoutInflater.inflate(ComponentLayouts.buttonsStackCard, viewGroup);
        return bind(viewGroup);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
