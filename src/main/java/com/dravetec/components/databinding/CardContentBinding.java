/*
 * Binds the card content layout: inflate adds it into a given parent, and bind then resolves
 * twelve required children under that parent. They are two badges, two guidelines, three texts, an
 * image, a progress bar, subheadings and two containers. Lookups run one after another and the
 * first null aborts with a NullPointerException naming that ID, so bind returns a binding only
 * when every view was found. The searched view is kept as rootView and returned by getRoot.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.badge.Badge;
import com.dravetec.components.image.Image;
import com.dravetec.components.progress_view.ProgressBar;
import com.dravetec.components.subheadings.Subheadings;
import com.dravetec.components.text.Text;

/**
 * All fields are final references set in the constructor, and none is looked up again later.
 */
public final class CardContentBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final Badge badge;
    @NonNull
    public final Text caption;
    /**
     * containerView is held as a plain View, so any widget class is accepted for the containerView
     * ID.
     */
    @NonNull
    public final View containerView;
    @NonNull
    public final LinearLayoutCompat contentLayout;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final Image image;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Badge secondaryBadge;
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final Subheadings subheadings;
    @NonNull
    public final Text subtitle;
    @NonNull
    public final Text title;

    /**
     * The parameters follow the lookup order in bind, not the order of the field declarations.
     */
    public CardContentBinding(@NonNull View rootView, @NonNull View containerView, @NonNull Badge badge,
            @NonNull Text title, @NonNull Guideline startGuideline, @NonNull LinearLayoutCompat contentLayout,
            @NonNull Badge secondaryBadge, @NonNull Image image, @NonNull ProgressBar progressBar,
            @NonNull Text subtitle, @NonNull Guideline endGuideline, @NonNull Subheadings subheadings,
            @NonNull Text caption) {
        this.rootView = rootView;
        this.containerView = containerView;
        this.badge = badge;
        this.title = title;
        this.startGuideline = startGuideline;
        this.contentLayout = contentLayout;
        this.secondaryBadge = secondaryBadge;
        this.image = image;
        this.progressBar = progressBar;
        this.subtitle = subtitle;
        this.endGuideline = endGuideline;
        this.subheadings = subheadings;
        this.caption = caption;
    }

    @NonNull
    public static CardContentBinding bind(@NonNull View rootView) {
        // id always holds the ID being looked up, so the exception below names the first view that
        // was not found.
        int id = ComponentIds.containerView;
        // Lookup order decides which ID the error reports. With both startGuideline and caption
        // absent, the search stops at startGuideline and never reaches caption.
        View viewA = ViewBindings.findChildViewById(rootView, id);
        if (viewA != null) {
            id = ComponentIds.badge;
            // findChildViewById is generic, so its result is cast to Badge on assignment. A view
            // with this ID but of another class throws ClassCastException rather than yielding
            // null.
            Badge badge = ViewBindings.findChildViewById(rootView, id);
            if (badge != null) {
                id = ComponentIds.title;
                Text text = ViewBindings.findChildViewById(rootView, id);
                if (text != null) {
                    id = ComponentIds.startGuideline;
                    Guideline guideline = ViewBindings.findChildViewById(rootView, id);
                    if (guideline != null) {
                        id = ComponentIds.contentLayout;
                        LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
                        if (linearLayoutCompat != null) {
                            id = ComponentIds.secondaryBadge;
                            Badge badge2 = ViewBindings.findChildViewById(rootView, id);
                            if (badge2 != null) {
                                // The image, subtitle and subheadings fields come from the
                                // cardImage, cardSubtitle and cardSubheadings IDs, while
                                // progressBar and caption use the IDs of the same names.
                                id = ComponentIds.cardImage;
                                Image image = ViewBindings.findChildViewById(rootView, id);
                                if (image != null) {
                                    id = ComponentIds.progressBar;
                                    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                                    if (progressBar != null) {
                                        id = ComponentIds.cardSubtitle;
                                        Text text2 = ViewBindings.findChildViewById(rootView, id);
                                        if (text2 != null) {
                                            id = ComponentIds.endGuideline;
                                            Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
                                            if (guideline2 != null) {
                                                id = ComponentIds.cardSubheadings;
                                                Subheadings subheadings = ViewBindings.findChildViewById(rootView, id);
                                                if (subheadings != null) {
                                                    id = ComponentIds.caption;
                                                    Text text3 = ViewBindings.findChildViewById(rootView, id);
                                                    if (text3 != null) {
                                                        return new CardContentBinding(rootView, viewA, badge,
                                                                text, guideline, linearLayoutCompat, badge2, image,
                                                                progressBar, text2, guideline2, subheadings, text3);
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
            }
        }
        // Reached only when a lookup returned null, so id names that view.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static CardContentBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // A null parent is rejected up front, since the views are attached to it and it is then
        // searched.
        if (viewGroup == null) {
            throw new NullPointerException("parent");
        }
        // Inflating with a parent and no attach flag attaches the views to viewGroup, which is why
        // bind receives viewGroup itself.
        layoutInflater.inflate(ComponentLayouts.cardContent, viewGroup);
        return bind(viewGroup);
    }

    @Override
    @NonNull
    public View getRoot() {
        // After inflate this is the parent that was passed in, not a view taken from the layout
        // file.
        return rootView;
    }
}
