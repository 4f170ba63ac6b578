/*
 * Binds a badge, a barrier, a label text, a frame container, a recycler view, a title text, a
 * subtitle text and a footer view from a component layout that is inflated straight into the
 * caller's parent. inflate attaches the views to the parent and then binds the parent itself, so
 * getRoot returns that parent. bind checks the eight children in a fixed order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.badge.Badge;
import com.dravetec.components.text.Text;

public final class RecyclerBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final Badge badge;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final Text labelText;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Text titleText;

    @NonNull
    public final Text subtitleText;

    @NonNull
    public final View footerView;

    public RecyclerBinding(@NonNull View rootView, @NonNull Badge badge,
            @NonNull Barrier barrier, @NonNull Text labelText, @NonNull FrameLayout frameLayout,
            @NonNull RecyclerView recyclerView, @NonNull Text titleText,
            @NonNull Text subtitleText, @NonNull View footerView) {
        this.rootView = rootView;
        this.badge = badge;
        this.barrier = barrier;
        this.labelText = labelText;
        this.frameLayout = frameLayout;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerView = footerView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The parent is both where the views are attached and the root that bind searches, so null
        // is checked explicitly.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, this overload attaches the inflated views. Its return value is
        // not kept because bind runs on parent.
        inflater.inflate(ComponentLayouts.recycler, parent);
        return bind(parent);
    }

    @NonNull
    public static RecyclerBinding bind(@NonNull View rootView) {
        // Lookups search only the root's descendants and return null for an absent id. id is
        // updated before each lookup so the error can name it.
        int id = ComponentIds.badge;
        Badge badge = ViewBindings.findChildViewById(rootView, id);
        if (badge != null) {
            id = ComponentIds.barrier;
            // A Barrier is a view too, so it is found like the visible children and must be
            // present.
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier != null) {
                // The label text comes from ComponentIds.infoText.
                id = ComponentIds.infoText;
                Text labelText = ViewBindings.findChildViewById(rootView, id);
                if (labelText != null) {
                    id = ComponentIds.frameContainer;
                    FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
                    if (frameLayout != null) {
                        id = ComponentIds.recyclerView;
                        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                        if (recyclerView != null) {
                            id = ComponentIds.titleText;
                            Text titleText = ViewBindings.findChildViewById(rootView, id);
                            if (titleText != null) {
                                id = ComponentIds.subtitleText;
                                Text subtitleText = ViewBindings.findChildViewById(rootView, id);
                                if (subtitleText != null) {
                                    id = ComponentIds.footerView;
                                    // The footer is accepted as a plain View, so a view of any
                                    // type under ComponentIds.footerView passes.
                                    View footerView = ViewBindings.findChildViewById(rootView, id);
                                    if (footerView != null) {
                                        return new RecyclerBinding(rootView, badge, barrier, labelText, frameLayout,
                                                recyclerView, titleText, subtitleText, footerView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the id of the failed lookup. If the recycler view is missing, the four lookups
        // before it have passed and the message names ComponentIds.recyclerView.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
