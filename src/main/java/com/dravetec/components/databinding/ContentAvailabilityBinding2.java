/*
 * Inflates or binds the content availability layout. inflate builds the contentAvailabilityInfo
 * layout and hands its root to bind. bind requires a container, image, availability view,
 * description text and an info child. The info child is bound as a nested CardInfoBinding, so its
 * title, subtitle, badge and info container are required as well. Each missing view ends binding
 * with a NullPointerException that names its id.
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
import com.dravetec.components.content_availability.ContentAvailability;
import com.dravetec.components.image.Image;
import com.dravetec.components.text.Text;

public final class ContentAvailabilityBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final Image image;

    @NonNull
    public final ContentAvailability availability;

    @NonNull
    public final Text cardDescription;

    @NonNull
    public final CardInfoBinding info;

    private ContentAvailabilityBinding2(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull Image image, @NonNull ContentAvailability availability, @NonNull Text cardDescription, @NonNull CardInfoBinding info) {
        this.rootView = rootView;
        this.container = container;
        this.image = image;
        this.availability = availability;
        this.cardDescription = cardDescription;
        this.info = info;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentAvailabilityBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the layout's root take layout params from
        // parent without being added yet.
        View root = inflater.inflate(ComponentLayouts.contentAvailabilityInfo, parent, false);
        // With attachToParent true, parent must be non-null; with false it may be null, since it
        // then only feeds layout params.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentAvailabilityBinding2 bind(@NonNull View rootView) {
        ConstraintLayout container = ViewBindings.findChildViewById(rootView, ComponentIds.contentContainer);
        if (container == null) {
            throw missing(rootView, ComponentIds.contentContainer);
        }
        Image image = ViewBindings.findChildViewById(rootView, ComponentIds.image);
        if (image == null) {
            throw missing(rootView, ComponentIds.image);
        }
        ContentAvailability availability = ViewBindings.findChildViewById(rootView, ComponentIds.contentAvailability);
        if (availability == null) {
            throw missing(rootView, ComponentIds.contentAvailability);
        }
        Text cardDescription = ViewBindings.findChildViewById(rootView, ComponentIds.bodyText);
        if (cardDescription == null) {
            throw missing(rootView, ComponentIds.bodyText);
        }
        // The info view is looked up as a plain View and then passed to CardInfoBinding.bind,
        // whose own checks run only after the five here pass.
        View infoView = ViewBindings.findChildViewById(rootView, ComponentIds.info);
        if (infoView == null) {
            throw missing(rootView, ComponentIds.info);
        }
        CardInfoBinding info = CardInfoBinding.bind(infoView);
        // Casts the root to ConstraintLayout, so the inflated layout's root must be one.
        return new ContentAvailabilityBinding2((ConstraintLayout) rootView, container, image, availability, cardDescription, info);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
