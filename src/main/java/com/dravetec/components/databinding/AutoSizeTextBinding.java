/*
 * Collects the views of one inflated component layout (a content layout, an icon image, a title
 * text, an auto-sizing text and a status badge) into public final fields. inflate attaches the
 * layout's views to the given parent and then calls bind on that parent, so the parent itself is
 * the root. bind looks the children up one by one and throws on the first one that is missing.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.badge.Badge;
import com.dravetec.components.image.Image;
import com.dravetec.components.text.AutoSizeText;
import com.dravetec.components.text.Text;

public final class AutoSizeTextBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final LinearLayoutCompat contentLayout;

    @NonNull
    public final Image iconImage;

    @NonNull
    public final Text titleText;

    @NonNull
    public final AutoSizeText autoSizeText;

    @NonNull
    public final Badge statusBadge;

    public AutoSizeTextBinding(@NonNull View rootView, @NonNull LinearLayoutCompat contentLayout,
            @NonNull Image iconImage, @NonNull Text titleText,
            @NonNull AutoSizeText autoSizeText, @NonNull Badge statusBadge) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.autoSizeText = autoSizeText;
        this.statusBadge = statusBadge;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AutoSizeTextBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The parent is both the attach target and the root that bind searches, so a null parent
        // is rejected here with the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, this inflate overload attaches the new views to parent. Its
        // return value is not used because bind works on parent.
        inflater.inflate(ComponentLayouts.autoSizeText, parent);
        return bind(parent);
    }

    @NonNull
    public static AutoSizeTextBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so on failure it still holds the id that was not
        // found. For example, if the image lookup fails, the message names ComponentIds.image.
        int id = ComponentIds.contentLayout;
        LinearLayoutCompat contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout != null) {
            id = ComponentIds.image;
            Image iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage != null) {
                id = ComponentIds.titleText;
                Text titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = ComponentIds.subtitleText;
                    // This AutoSizeText is found under ComponentIds.subtitleText. A view of
                    // another type under that id throws ClassCastException at this assignment and
                    // never reaches the error below.
                    AutoSizeText autoSizeText = ViewBindings.findChildViewById(rootView, id);
                    if (autoSizeText != null) {
                        id = ComponentIds.statusBadge;
                        Badge statusBadge = ViewBindings.findChildViewById(rootView, id);
                        if (statusBadge != null) {
                            return new AutoSizeTextBinding(rootView, contentLayout, iconImage, titleText,
                                    autoSizeText, statusBadge);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
