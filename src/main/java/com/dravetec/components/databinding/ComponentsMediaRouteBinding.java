/*
 * Binds the media route component layout: a ConstraintLayout root holding a MediaRouteButton, two
 * images, a Guideline, a RecyclerView and a text. inflate() inflates ComponentLayouts.mediaRoute
 * unattached, optionally adds it to parent and calls bind(). bind() must find all six children, or
 * it throws NullPointerException naming the first id it could not find.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.image.Image;
import com.dravetec.components.text.Text;

/**
 * An object to bind the view for the ComponentsMediaRoute.
 */
public final class ComponentsMediaRouteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final MediaRouteButton mediaRouteButton;
  /**
   * Found under ComponentIds.routeImage; the fields image, secondaryImage and text are named
   * differently from their ids routeImage, routeSecondaryImage and routeText.
   */
  @NonNull
  public final Image image;
  @NonNull
  public final Guideline guideline;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final Image secondaryImage;
  @NonNull
  public final Text text;

  public ComponentsMediaRouteBinding(@NonNull
  ConstraintLayout rootLayout, @NonNull
  MediaRouteButton mediaRouteButton,
      @NonNull Image image, @NonNull Guideline guideline,
      @NonNull RecyclerView recyclerView, @NonNull Image secondaryImage, @NonNull Text text) {
    this.rootLayout = rootLayout;
    this.mediaRouteButton = mediaRouteButton;
    this.image = image;
    this.guideline = guideline;
    this.recyclerView = recyclerView;
    this.secondaryImage = secondaryImage;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootLayout;
  }

  @NonNull
  public static ComponentsMediaRouteBinding bind(@NonNull View rootView) {
    // Id of the view being looked up, reported if it is missing.
    int id = ComponentIds.mediaRouteButton;
    // Children are checked as mediaRouteButton, routeImage, guideline, recyclerView,
    // routeSecondaryImage, routeText; a later child is looked up only after every earlier one was
    // found.
    MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);
    if (mediaRouteButton != null) {
      id = ComponentIds.routeImage;
      Image image = ViewBindings.findChildViewById(rootView, id);
      if (image != null) {
        id = ComponentIds.guideline;
        // The Guideline is looked up like any other child, so the layout must give it the
        // guideline id or binding fails here.
        Guideline guideline = ViewBindings.findChildViewById(rootView, id);
        if (guideline != null) {
          id = ComponentIds.recyclerView;
          RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
          if (recyclerView != null) {
            id = ComponentIds.routeSecondaryImage;
            Image secondaryImage = ViewBindings.findChildViewById(rootView, id);
            if (secondaryImage != null) {
              id = ComponentIds.routeText;
              Text text = ViewBindings.findChildViewById(rootView, id);
              if (text != null) {
                // The root must be a ConstraintLayout; any other type fails this cast with
                // ClassCastException.
                return new ComponentsMediaRouteBinding((ConstraintLayout)rootView, mediaRouteButton,
                    image, guideline, recyclerView, secondaryImage, text);
              }
            }
          }
        }
      }
    }
    String missingId;
    // id holds the lookup that failed; for example, a missing recyclerView leaves id at
    // ComponentIds.recyclerView, and later children are not checked.
    missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ComponentsMediaRouteBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params; the explicit addView below needs
    // a non-null parent when attachToParent is true.
    View view = inflater.inflate(ComponentLayouts.mediaRoute, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return ComponentsMediaRouteBinding.bind(view);
  }
}
