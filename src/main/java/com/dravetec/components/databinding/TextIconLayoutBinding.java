/*
 * Binds the text-icon layout, a ConstraintLayout root with a label text and an icon. inflate
 * builds the root unattached, adds it to parent when attachToParent is true, and hands it to bind.
 * bind casts the root before looking anything up and passes the same object as both root and
 * layout, so a bound instance holds one view in both fields.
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
import com.dravetec.components.icon.Icon;
import com.dravetec.components.text.Text;

public final class TextIconLayoutBinding implements ViewBinding {
    @NonNull
    public final Icon icon;
    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final Text text;

    public TextIconLayoutBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout layout, @NonNull Text text, @NonNull Icon icon) {
        this.root = root;
        this.layout = layout;
        this.text = text;
        this.icon = icon;
    }

    @NonNull
    public static TextIconLayoutBinding bind(@NonNull View root) {
        // Because the cast comes first, a root that is not a ConstraintLayout throws
        // ClassCastException even when both children exist.
        ConstraintLayout layout = (ConstraintLayout) root;
        // id is reassigned before each lookup, so the exception names the first missing ID. The
        // label text is checked before the icon.
        int id = ComponentIds.labelText;
        Text text = ViewBindings.findChildViewById(root, id);
        if (text != null) {
            id = ComponentIds.icon;
            Icon icon = ViewBindings.findChildViewById(root, id);
            if (icon != null) {
                // layout is passed twice, making root and layout the same object.
                return new TextIconLayoutBinding(layout, layout, text, icon);
            }
        }
        // Reached when either lookup returns null; getResourceName turns id into the name shown in
        // the message.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @NonNull
    public static TextIconLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the new root rather than parent. parent may be
        // null when attachToParent is false, but not when it is true, since addView is then called
        // on it.
        View root = inflater.inflate(ComponentLayouts.textIconLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
