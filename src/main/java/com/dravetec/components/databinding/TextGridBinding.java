/*
 * Binds the text grid layout: inflate attaches it into a parent, and bind searches that parent for
 * six numbered Text views, a badge and a constraint Barrier, all of them required. Each lookup
 * runs only when the previous one succeeded. A NullPointerException with the resource name of the
 * first missing ID ends the process. rootView is whichever view was searched, so after inflate it
 * is the parent.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.badge.Badge;
import com.dravetec.components.text.Text;

/**
 * The fields are final and non-null, and bind has no optional lookup, so every field is set.
 */
public final class TextGridBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final Badge badge;
    @NonNull
    public final Barrier barrier;
    @NonNull
    public final Text fifthText;
    @NonNull
    public final Text firstText;
    @NonNull
    public final Text fourthText;
    @NonNull
    public final Text secondText;
    @NonNull
    public final Text sixthText;
    @NonNull
    public final Text thirdText;

    /**
     * The arguments run first through sixth text, then badge, then barrier, matching the lookup
     * order in bind.
     */
    public TextGridBinding(@NonNull View rootView, @NonNull Text firstText, @NonNull Text secondText,
            @NonNull Text thirdText, @NonNull Text fourthText, @NonNull Text fifthText,
            @NonNull Text sixthText, @NonNull Badge badge, @NonNull Barrier barrier) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.badge = badge;
        this.barrier = barrier;
    }

    @NonNull
    public static TextGridBinding bind(@NonNull View rootView) {
        // id tracks the current ID so the error below reports exactly which view was missing.
        int id = ComponentIds.firstText;
        Text text = ViewBindings.findChildViewById(rootView, id);
        if (text != null) {
            id = ComponentIds.secondText;
            Text text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 != null) {
                id = ComponentIds.thirdText;
                Text text3 = ViewBindings.findChildViewById(rootView, id);
                if (text3 != null) {
                    id = ComponentIds.fourthText;
                    Text text4 = ViewBindings.findChildViewById(rootView, id);
                    if (text4 != null) {
                        id = ComponentIds.fifthText;
                        Text text5 = ViewBindings.findChildViewById(rootView, id);
                        if (text5 != null) {
                            id = ComponentIds.sixthText;
                            Text text6 = ViewBindings.findChildViewById(rootView, id);
                            if (text6 != null) {
                                // The badge is found by the gridBadge ID. With both the badge and
                                // the barrier missing, the error names gridBadge because it is
                                // searched first.
                                id = ComponentIds.gridBadge;
                                Badge badge = ViewBindings.findChildViewById(rootView, id);
                                if (badge != null) {
                                    id = ComponentIds.barrier;
                                    // The Barrier is looked up like any other view, so it must
                                    // carry the barrier ID somewhere under rootView.
                                    Barrier barrier = ViewBindings.findChildViewById(rootView, id);
                                    if (barrier != null) {
                                        return new TextGridBinding(rootView, text, text2, text3, text4, text5, text6, badge, barrier);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static TextGridBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // A null parent is rejected before inflating, because the layout is added into it and then
        // searched.
        if (viewGroup == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the views to viewGroup, so bind runs on viewGroup
        // rather than on a separate inflated root.
        layoutInflater.inflate(ComponentLayouts.textGrid, viewGroup);
        return bind(viewGroup);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
