/*
 * Binds seven required children from the icon-button-text-image layout: an icon, a button, four
 * text views and an image. inflate creates the root detached, adds it to the parent only on
 * request, and passes it to bind. bind tries each id in a fixed order and builds the binding, with
 * the root cast to ConstraintLayout, once all seven resolve. Otherwise it throws a
 * NullPointerException whose message names the first id that resolved to nothing.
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
import com.dravetec.components.icon.Icon;
import com.dravetec.components.image.Image;
import com.dravetec.components.text.Text;

public final class IconButtonTextImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * On a binding built by bind, none of the child fields is null, because bind throws before
     * construction whenever a lookup fails.
     */
    @NonNull
    public final Icon icon;
    @NonNull
    public final Button button;
    @NonNull
    public final Text textTitle;
    @NonNull
    public final Text textSubtitle;
    @NonNull
    public final Image image;
    @NonNull
    public final Text textCaption;
    @NonNull
    public final Text textBadge;

    public IconButtonTextImageBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Icon icon,
            @NonNull Button button,
            @NonNull Text textTitle,
            @NonNull Text textSubtitle,
            @NonNull Image image,
            @NonNull Text textCaption,
            @NonNull Text textBadge) {
        this.rootView = rootView;
        this.icon = icon;
        this.button = button;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.image = image;
        this.textCaption = textCaption;
        this.textBadge = textBadge;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static IconButtonTextImageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated without attaching, so the parent only lends layout params;
        // attachment, if requested, happens in the next step through addView.
        View root = inflater.inflate(ComponentLayouts.iconButtonTextImage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconButtonTextImageBinding bind(@NonNull View view) {
        // iconId serves as the error slot: it starts as the icon's id and each failing branch
        // below replaces it.
        int iconId = ComponentIds.icon;
        Icon icon = ViewBindings.findChildViewById(view, iconId);
        if (icon != null) {
            int buttonId = ComponentIds.button;
            Button button = ViewBindings.findChildViewById(view, buttonId);
            if (button != null) {
                int textTitleId = ComponentIds.textTitle;
                Text textTitle = ViewBindings.findChildViewById(view, textTitleId);
                if (textTitle != null) {
                    int textSubtitleId = ComponentIds.textSubtitle;
                    Text textSubtitle = ViewBindings.findChildViewById(view, textSubtitleId);
                    if (textSubtitle != null) {
                        int imageId = ComponentIds.image;
                        Image image = ViewBindings.findChildViewById(view, imageId);
                        if (image != null) {
                            int textCaptionId = ComponentIds.textCaption;
                            Text textCaption = ViewBindings.findChildViewById(view, textCaptionId);
                            if (textCaption != null) {
                                int textBadgeId = ComponentIds.textBadge;
                                Text textBadge = ViewBindings.findChildViewById(view, textBadgeId);
                                if (textBadge != null) {
                                    // Reached only after all seven lookups succeed; the cast
                                    // assumes the root is a ConstraintLayout.
                                    return new IconButtonTextImageBinding((ConstraintLayout) view, icon, button, textTitle, textSubtitle, image, textCaption, textBadge);
                                } else {
                                    iconId = textBadgeId;
                                }
                            } else {
                                iconId = textCaptionId;
                            }
                        } else {
                            iconId = imageId;
                        }
                    } else {
                        iconId = textSubtitleId;
                    }
                } else {
                    iconId = textTitleId;
                }
            } else {
                iconId = buttonId;
            }
        }
        // Example: icon, button and textTitle are found but textSubtitle is missing, so iconId
        // equals textSubtitleId and the exception names the subtitle resource.
        String missingId = view.getResources().getResourceName(iconId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
