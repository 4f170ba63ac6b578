/*
 * Binds the environment switcher layout's views into one object with a typed, non-null field for
 * each child. inflate and inflateWithParent inflate the layout and hand its root to bind, while
 * code that already has the root can call bind directly. bind looks up ten children by id in a
 * fixed order and returns a binding only if every one is found; otherwise it throws, naming the
 * first missing id. The root itself is kept as a LinearLayout, so the layout's top view must be
 * one.
 */
package com.dravetec.microapp.env_switcher.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.microapp.env_switcher.lib.EnvSwitcherLayoutIds;
import com.dravetec.microapp.env_switcher.lib.EnvSwitcherViewIds;

public final class EnvSwitcherLayoutBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final Button buttonFirst;

    @NonNull
    public final Button buttonSecond;

    @NonNull
    public final CheckBox checkBoxFirst;

    @NonNull
    public final CheckBox checkBoxSecond;

    @NonNull
    public final CheckBox checkBoxThird;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RadioGroup radioGroupFirst;

    @NonNull
    public final RadioGroup radioGroupSecond;

    @NonNull
    public final TextView textView;

    /**
     * Parameters follow bind's lookup order, not the field order. Several share a type (three
     * CheckBoxes, two Buttons, two RadioGroups), so swapping two of them still compiles but wires
     * the fields to the wrong views.
     */
    public EnvSwitcherLayoutBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull CheckBox checkBoxFirst,
            @NonNull Button buttonFirst,
            @NonNull Button buttonSecond,
            @NonNull RadioGroup radioGroupFirst,
            @NonNull ImageView imageView,
            @NonNull CheckBox checkBoxSecond,
            @NonNull RadioGroup radioGroupSecond,
            @NonNull CheckBox checkBoxThird,
            @NonNull ProgressBar progressBar,
            @NonNull TextView textView
    ) {
        this.rootLayout = rootLayout;
        this.checkBoxFirst = checkBoxFirst;
        this.buttonFirst = buttonFirst;
        this.buttonSecond = buttonSecond;
        this.radioGroupFirst = radioGroupFirst;
        this.imageView = imageView;
        this.checkBoxSecond = checkBoxSecond;
        this.radioGroupSecond = radioGroupSecond;
        this.checkBoxThird = checkBoxThird;
        this.progressBar = progressBar;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static EnvSwitcherLayoutBinding bind(@NonNull View view) {
        // id is reassigned before each lookup and left unchanged on failure. When a check fails
        // and control falls out of the nesting, id still holds the id that was missing; for
        // example, with no buttonSecond child the message names buttonSecond's resource.
        int id = EnvSwitcherViewIds.checkBoxFirst;
        CheckBox checkBoxFirst = ViewBindings.findChildViewById(view, id);
        if (checkBoxFirst != null) {
            id = EnvSwitcherViewIds.buttonFirst;
            Button buttonFirst = ViewBindings.findChildViewById(view, id);
            if (buttonFirst != null) {
                id = EnvSwitcherViewIds.buttonSecond;
                Button buttonSecond = ViewBindings.findChildViewById(view, id);
                if (buttonSecond != null) {
                    id = EnvSwitcherViewIds.radioGroupFirst;
                    RadioGroup radioGroupFirst = ViewBindings.findChildViewById(view, id);
                    if (radioGroupFirst != null) {
                        id = EnvSwitcherViewIds.imageView;
                        ImageView imageView = ViewBindings.findChildViewById(view, id);
                        if (imageView != null) {
                            id = EnvSwitcherViewIds.checkBoxSecond;
                            CheckBox checkBoxSecond = ViewBindings.findChildViewById(view, id);
                            if (checkBoxSecond != null) {
                                id = EnvSwitcherViewIds.radioGroupSecond;
                                RadioGroup radioGroupSecond = ViewBindings.findChildViewById(view, id);
                                if (radioGroupSecond != null) {
                                    id = EnvSwitcherViewIds.checkBoxThird;
                                    CheckBox checkBoxThird = ViewBindings.findChildViewById(view, id);
                                    if (checkBoxThird != null) {
                                        id = EnvSwitcherViewIds.progressBar;
                                        ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
                                        if (progressBar != null) {
                                            id = EnvSwitcherViewIds.textView;
                                            TextView textView = ViewBindings.findChildViewById(view, id);
                                            if (textView != null) {
                                                // The cast throws ClassCastException when the root
                                                // is not a LinearLayout, even if all ten children
                                                // were found.
                                                return new EnvSwitcherLayoutBinding(
                                                        (LinearLayout) view,
                                                        checkBoxFirst,
                                                        buttonFirst,
                                                        buttonSecond,
                                                        radioGroupFirst,
                                                        imageView,
                                                        checkBoxSecond,
                                                        radioGroupSecond,
                                                        checkBoxThird,
                                                        progressBar,
                                                        textView
                                                );
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; getResourceName turns the failing numeric id into a
        // readable resource name for the message.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(
                        view.getResources().getResourceName(id)
                )
        );
    }

    /**
     * With a null parent the inflated root gets no layout params from a container, and nothing is
     * attached.
     */
    @NonNull
    public static EnvSwitcherLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static EnvSwitcherLayoutBinding inflateWithParent(
            @NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches, so the returned view is the layout root rather than parent,
        // which is what bind must receive; parent is passed only so layout params are generated
        // for the root.
        View view = inflater.inflate(EnvSwitcherLayoutIds.envSwitcherLayout, parent, false);
        // parent must be non-null when attachToParent is true, or addView fails with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding happens after any attach, so a missing child throws only once the view is
        // already in parent.
        return bind(view);
    }
}
