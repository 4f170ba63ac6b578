/*
 * Binds the button-image-texts layout, whose root is a ConstraintLayout, to a button, a divider, a
 * detail image and three stacked texts. inflate creates the layout without attaching it,
 * optionally adds it to parent, then passes the new root to bind. bind looks up the six children
 * and only then casts the root. A missing child yields a NullPointerException with its resource
 * name, and a root that is not a ConstraintLayout yields a ClassCastException.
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
import com.dravetec.components.text.Text;

public final class ButtonImageTextsBinding implements ViewBinding {
    @NonNull
    public final Button button;
    @NonNull
    public final View divider;
    @NonNull
    public final Image image;
    @NonNull
    public final Text textBottom;
    @NonNull
    public final Text textMiddle;
    @NonNull
    public final Text textTop;
    @NonNull
    public final ConstraintLayout view;

    /**
     * Takes views that are already resolved; nothing here checks for null or type, so bind is the
     * checked entry point.
     */
    public ButtonImageTextsBinding(@NonNull ConstraintLayout view, @NonNull Button button, @NonNull View divider, @NonNull Image image, @NonNull Text textTop, @NonNull Text textMiddle, @NonNull Text textBottom) {
        this.view = view;
        this.button = button;
        this.divider = divider;
        this.image = image;
        this.textTop = textTop;
        this.textMiddle = textMiddle;
        this.textBottom = textBottom;
    }

    /**
     * Six lookups in order: button, divider, detail image, top, middle, bottom text. id holds the
     * current ID, so the exception names the first missing one. The root is cast only after all
     * succeed.
     */
    @NonNull
    public static ButtonImageTextsBinding bind(@NonNull View view) {
        // Each lookup's generic result is cast to the declared type on assignment. A view with the
        // right ID but another class therefore fails with ClassCastException rather than the
        // missing-view message.
        int id = ComponentIds.button;
        Button button = ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = ComponentIds.divider;
            View divider = ViewBindings.findChildViewById(view, id);
            if (divider != null) {
                id = ComponentIds.detailImage;
                Image image = ViewBindings.findChildViewById(view, id);
                if (image != null) {
                    id = ComponentIds.topText;
                    Text textTop = ViewBindings.findChildViewById(view, id);
                    if (textTop != null) {
                        id = ComponentIds.middleText;
                        Text textMiddle = ViewBindings.findChildViewById(view, id);
                        if (textMiddle != null) {
                            id = ComponentIds.bottomText;
                            Text textBottom = ViewBindings.findChildViewById(view, id);
                            if (textBottom != null) {
                                return new ButtonImageTextsBinding((ConstraintLayout) view, button, divider, image, textTop, textMiddle, textBottom);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the int ID held in id into a readable name for the message.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @NonNull
    public static ButtonImageTextsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets parent shape the root's layout params, but
        // it returns the inflated root itself, which bind needs. parent may be null here.
        View view = inflater.inflate(ComponentLayouts.buttonImageTexts, parent, false);
        // When attachToParent is true the view is added by hand, so parent must then be non-null
        // or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.view;
    }
}
