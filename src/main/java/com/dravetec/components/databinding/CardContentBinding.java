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
 * Holds the views of the card content layout. inflate adds that layout straight into a
 * caller-supplied parent, so rootView is that parent rather than a view of its own.
 */
public final class CardContentBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final Badge badge;
    @NonNull
    public final Text caption;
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
        // i always holds the ID being looked up, so the exception below names the first view that
        // was not found.
        int i = ComponentIds.containerView;
        View viewA = ViewBindings.findChildViewById(rootView, i);
        if (viewA != null) {
            i = ComponentIds.badge;
            Badge badge = ViewBindings.findChildViewById(rootView, i);
            if (badge != null) {
                i = ComponentIds.title;
                Text text = ViewBindings.findChildViewById(rootView, i);
                if (text != null) {
                    i = ComponentIds.startGuideline;
                    Guideline guideline = ViewBindings.findChildViewById(rootView, i);
                    if (guideline != null) {
                        i = ComponentIds.contentLayout;
                        LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, i);
                        if (linearLayoutCompat != null) {
                            i = ComponentIds.secondaryBadge;
                            Badge badge2 = ViewBindings.findChildViewById(rootView, i);
                            if (badge2 != null) {
                                // The image field comes from the cardImage ID. subtitle and
                                // subheadings below come from cardSubtitle and cardSubheadings,
                                // not from IDs matching the field names.
                                i = ComponentIds.cardImage;
                                Image image = ViewBindings.findChildViewById(rootView, i);
                                if (image != null) {
                                    i = ComponentIds.progressBar;
                                    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, i);
                                    if (progressBar != null) {
                                        i = ComponentIds.cardSubtitle;
                                        Text text2 = ViewBindings.findChildViewById(rootView, i);
                                        if (text2 != null) {
                                            i = ComponentIds.endGuideline;
                                            Guideline guideline2 = ViewBindings.findChildViewById(rootView, i);
                                            if (guideline2 != null) {
                                                i = ComponentIds.cardSubheadings;
                                                Subheadings subheadings = ViewBindings.findChildViewById(rootView, i);
                                                if (subheadings != null) {
                                                    i = ComponentIds.caption;
                                                    Text text3 = ViewBindings.findChildViewById(rootView, i);
                                                    if (text3 != null) {
                                                        // Arguments follow the constructor's parameter
                                                        // order, not the lookup order.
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
        // Reached only when a lookup returned null, so i names that view.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static CardContentBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        if (viewGroup == null) {
            throw new NullPointerException("parent");
        }
        layoutInflater.inflate(ComponentLayouts.cardContent, viewGroup);
        return bind(viewGroup);
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the view passed to bind, which is the parent when created through inflate.
        return rootView;
    }
}
