/*
 * Holds typed references to the views of the button-image-loader layout so callers can reach them
 * without doing their own lookups. inflate builds the layout unattached, adds it to a parent only
 * on request, then hands the root to bind. bind looks up each required child by id in a fixed
 * order and builds the binding only when all eight are found. The root must be a ConstraintLayout,
 * because bind casts it, and that same root object is stored as both rootView and container. A
 * missing child ends the lookup with a NullPointerException that names that child's resource.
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
import com.dravetec.components.image.Image;
import com.dravetec.components.loader.Loader;
import com.dravetec.components.text.Text;

public final class ButtonImageLoaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button button;
    @NonNull
    public final Image image;
    /**
     * Not a separate child: bind fills this with the root view itself, so it is the same object as
     * rootView.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final Loader loader;
    @NonNull
    public final Image secondaryImage;
    @NonNull
    public final Text text;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final Text textPrimary;
    /**
     * Looked up under ComponentIds.text, not under an id named for a secondary text.
     */
    @NonNull
    public final Text textSecondary;

    public ButtonImageLoaderBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button button,
            @NonNull Image image,
            @NonNull ConstraintLayout container,
            @NonNull Loader loader,
            @NonNull Image secondaryImage,
            @NonNull Text text,
            @NonNull Button secondaryButton,
            @NonNull Text textPrimary,
            @NonNull Text textSecondary) {
        this.rootView = rootView;
        this.button = button;
        this.image = image;
        this.container = container;
        this.loader = loader;
        this.secondaryImage = secondaryImage;
        this.text = text;
        this.secondaryButton = secondaryButton;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ButtonImageLoaderBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets the parent supply layout params for the
        // root, and the explicit addView below then attaches it. Passing true with a null parent
        // fails at addView.
        View root = inflater.inflate(ComponentLayouts.buttonImageLoader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the new root whether or not it was attached, so a missing child throws
        // after the root may already sit in the parent.
        return bind(root);
    }

    @NonNull
    public static ButtonImageLoaderBinding bind(@NonNull View view) {
        // buttonId starts as the button's id and is overwritten with the id of whichever later
        // view is missing, so the final throw names the first view not found.
        int buttonId = ComponentIds.loaderButton;
        Button button = ViewBindings.findChildViewById(view, buttonId);
        if (button != null) {
            int imageId = ComponentIds.loaderImage;
            Image image = ViewBindings.findChildViewById(view, imageId);
            if (image != null) {
                // The cast assumes the root is a ConstraintLayout; any other root type throws
                // ClassCastException here, before the later children are checked.
                ConstraintLayout container = (ConstraintLayout) view;
                int loaderId = ComponentIds.loader;
                Loader loader = ViewBindings.findChildViewById(view, loaderId);
                if (loader != null) {
                    int secondaryImageId = ComponentIds.loaderSecondaryImage;
                    Image secondaryImage = ViewBindings.findChildViewById(view, secondaryImageId);
                    if (secondaryImage != null) {
                        int textId = ComponentIds.loaderText;
                        Text text = ViewBindings.findChildViewById(view, textId);
                        if (text != null) {
                            int secondaryButtonId = ComponentIds.loaderSecondaryButton;
                            Button secondaryButton = ViewBindings.findChildViewById(view, secondaryButtonId);
                            if (secondaryButton != null) {
                                int textPrimaryId = ComponentIds.textPrimary;
                                Text textPrimary = ViewBindings.findChildViewById(view, textPrimaryId);
                                if (textPrimary != null) {
                                    int textSecondaryId = ComponentIds.text;
                                    Text textSecondary = ViewBindings.findChildViewById(view, textSecondaryId);
                                    if (textSecondary != null) {
                                        // Reached only when every child lookup above succeeded;
                                        // rootView and container receive the same cast root.
                                        return new ButtonImageLoaderBinding((ConstraintLayout) view, button, image, container, loader, secondaryImage, text, secondaryButton, textPrimary, textSecondary);
                                    } else {
                                        buttonId = textSecondaryId;
                                    }
                                } else {
                                    buttonId = textPrimaryId;
                                }
                            } else {
                                buttonId = secondaryButtonId;
                            }
                        } else {
                            buttonId = textId;
                        }
                    } else {
                        buttonId = secondaryImageId;
                    }
                } else {
                    buttonId = loaderId;
                }
            } else {
                buttonId = imageId;
            }
        }
        // Example: button and image are found but loader is missing, so buttonId now holds
        // loaderId and the message reports the loader's resource name in package:type/entry form.
        String missingId = view.getResources().getResourceName(buttonId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
