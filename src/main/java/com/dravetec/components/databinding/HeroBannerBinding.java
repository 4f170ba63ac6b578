/*
 * Collects thirteen required child views into public final fields: the hero image, an overlay, ten
 * text views and an action button. inflate adds the heroBanner layout's views to the given parent
 * and then binds that parent. bind can also wrap any view that already contains them. Each lookup
 * goes through find, which turns an absent id into a NullPointerException, so construction
 * succeeds only when every view is present.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.button.Button;
import com.dravetec.components.text.Text;

/**
 * Binding for heroBanner, the purchase card's layout. Through inflate, rootView is the caller's
 * parent, which the layout's views are added to.
 */
public final class HeroBannerBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final ImageView heroImage;
    @NonNull
    public final View overlay;
    @NonNull
    public final Text tvDescription;
    @NonNull
    public final Text tvPrice;
    @NonNull
    public final Text tvPricePeriod;
    @NonNull
    public final Text tvPeriod;
    @NonNull
    public final Text tvYearPrice;
    @NonNull
    public final Text tvDetailBlurbMarker;
    @NonNull
    public final Text tvDetailBlurb;
    @NonNull
    public final Text castText;
    @NonNull
    public final Text durationText;
    @NonNull
    public final Text dateText;
    @NonNull
    public final Button actionButton;

    private HeroBannerBinding(@NonNull View rootView, @NonNull ImageView heroImage, @NonNull View overlay, @NonNull Text tvDescription, @NonNull Text tvPrice, @NonNull Text tvPricePeriod, @NonNull Text tvPeriod, @NonNull Text tvYearPrice, @NonNull Text tvDetailBlurbMarker, @NonNull Text tvDetailBlurb, @NonNull Text castText, @NonNull Text durationText, @NonNull Text dateText, @NonNull Button actionButton) {
        this.rootView = rootView;
        this.heroImage = heroImage;
        this.overlay = overlay;
        this.tvDescription = tvDescription;
        this.tvPrice = tvPrice;
        this.tvPricePeriod = tvPricePeriod;
        this.tvPeriod = tvPeriod;
        this.tvYearPrice = tvYearPrice;
        this.tvDetailBlurbMarker = tvDetailBlurbMarker;
        this.tvDetailBlurb = tvDetailBlurb;
        this.castText = castText;
        this.durationText = durationText;
        this.dateText = dateText;
        this.actionButton = actionButton;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static HeroBannerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With a non-null parent, the two-argument inflate attaches the inflated views to it,
        // which is why parent, rather than an inflated root, is bound.
        inflater.inflate(ComponentLayouts.heroBanner, parent);
        return bind(parent);
    }

    @NonNull
    public static HeroBannerBinding bind(@NonNull View view) {
        // Lookups run in declaration order and the first absent id stops binding. For example, if
        // tvPrice is missing, tvPricePeriod and the later ids are never searched.
        ImageView heroImage = find(view, ComponentIds.heroImage);
        View overlay = find(view, ComponentIds.overlay);
        Text tvDescription = find(view, ComponentIds.tvDescription);
        Text tvPrice = find(view, ComponentIds.tvPrice);
        Text tvPricePeriod = find(view, ComponentIds.tvPricePeriod);
        Text tvPeriod = find(view, ComponentIds.tvPeriod);
        Text tvYearPrice = find(view, ComponentIds.tvYearPrice);
        Text tvDetailBlurbMarker = find(view, ComponentIds.tvDetailBlurbMarker);
        Text tvDetailBlurb = find(view, ComponentIds.tvDetailBlurb);
        Text castText = find(view, ComponentIds.castText);
        Text durationText = find(view, ComponentIds.durationText);
        Text dateText = find(view, ComponentIds.dateText);
        Button actionButton = find(view, ComponentIds.actionButton);
        return new HeroBannerBinding(view, heroImage, overlay, tvDescription, tvPrice, tvPricePeriod, tvPeriod, tvYearPrice, tvDetailBlurbMarker, tvDetailBlurb, castText, durationText, dateText, actionButton);
    }

    /**
     * T is inferred from the assignment in bind, so a view of the wrong type passes through this
     * method and fails with a ClassCastException at the caller's assignment.
     */
    private static <T extends View> T find(View view, int id) {
        T found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            // The message carries the full resource name of the missing id, as in the other
            // bindings.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return found;
    }
}
