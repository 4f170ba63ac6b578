/*
 * Binds an icon, a content image and a text view from the icon-image-text layout, which inflate
 * adds straight into a given parent. bind then searches that parent and uses it as the root. It
 * checks the ids in the order icon, image, text and throws a NullPointerException naming the first
 * one it cannot find.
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
import com.dravetec.components.icon.Icon;
import com.dravetec.components.image.Image;
import com.dravetec.components.text.Text;

public final class IconImageTextBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final Icon icon;
    @NonNull
    public final Image image;
    @NonNull
    public final Text text;

    public IconImageTextBinding(
            @NonNull View rootView,
            @NonNull Icon icon,
            @NonNull Image image,
            @NonNull Text text) {
        this.rootView = rootView;
        this.icon = icon;
        this.image = image;
        this.text = text;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * parent must be non-null, because it receives the layout's views and becomes the binding's
     * root.
     */
    @NonNull
    public static IconImageTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(ComponentLayouts.iconImageText, parent);
        return bind(parent);
    }

    @NonNull
    public static IconImageTextBinding bind(@NonNull View view) {
        int iconId = ComponentIds.imageTextIcon;
        Icon icon = ViewBindings.findChildViewById(view, iconId);
        if (icon != null) {
            // Uses ComponentIds.contentImage, the same id the buttons-stack-badge binding looks up
            // for its image.
            int imageId = ComponentIds.contentImage;
            Image image = ViewBindings.findChildViewById(view, imageId);
            if (image != null) {
                int textId = ComponentIds.imageText;
                Text text = ViewBindings.findChildViewById(view, textId);
                if (text != null) {
                    return new IconImageTextBinding(view, icon, image, text);
                } else {
                    iconId = textId;
                }
            } else {
                iconId = imageId;
            }
        }
        // Example: the icon is found but the image is missing, so iconId was replaced with imageId
        // and that resource is named.
        String missingId = view.getResources().getResourceName(iconId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
