/*
 * Gathers a badge, a row layout, a title text, a thumbnail image and a subtitle text from an
 * inflated component layout into public final fields. inflate adds the layout's views into the
 * given parent and binds that parent as the root, so getRoot returns the caller's own parent. bind
 * resolves the children in a fixed order and throws a NullPointerException naming the first id
 * that is not found.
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
import com.dravetec.components.image.Image;
import com.dravetec.components.text.Text;

public final class BadgeRowBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final Badge badgeView;

    @NonNull
    public final LinearLayout rowLayout;

    @NonNull
    public final Text titleText;

    @NonNull
    public final Image thumbnailImage;

    @NonNull
    public final Text subtitleText;

    public BadgeRowBinding(@NonNull View rootView, @NonNull Badge badgeView,
            @NonNull LinearLayout rowLayout, @NonNull Text titleText,
            @NonNull Image thumbnailImage, @NonNull Text subtitleText) {
        this.rootView = rootView;
        this.badgeView = badgeView;
        this.rowLayout = rowLayout;
        this.titleText = titleText;
        this.thumbnailImage = thumbnailImage;
        this.subtitleText = subtitleText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BadgeRowBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Rejects null before inflating, because the parent is also the root passed to bind.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to a non-null parent. The returned view is dropped and
        // the children are then found under parent.
        inflater.inflate(ComponentLayouts.badgeRow, parent);
        return bind(parent);
    }

    @NonNull
    public static BadgeRowBinding bind(@NonNull View rootView) {
        // Each lookup searches below rootView, not rootView itself. id tracks the current lookup
        // so the exception can name the missing view.
        int id = ComponentIds.badgeView;
        Badge badgeView = ViewBindings.findChildViewById(rootView, id);
        if (badgeView != null) {
            id = ComponentIds.rowLayout;
            LinearLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout != null) {
                // The title text is looked up under ComponentIds.mainText and the thumbnail under
                // ComponentIds.image, so the field names differ from these ids.
                id = ComponentIds.mainText;
                Text titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = ComponentIds.image;
                    Image thumbnailImage = ViewBindings.findChildViewById(rootView, id);
                    if (thumbnailImage != null) {
                        id = ComponentIds.subtitleText;
                        Text subtitleText = ViewBindings.findChildViewById(rootView, id);
                        if (subtitleText != null) {
                            return new BadgeRowBinding(rootView, badgeView, rowLayout, titleText, thumbnailImage, subtitleText);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
