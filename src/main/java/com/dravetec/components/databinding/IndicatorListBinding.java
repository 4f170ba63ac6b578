/*
 * Binds a ConstraintLayout-rooted layout that combines a RecyclerView, an Indicator, a title, a
 * Badge and a separator view. inflate creates the layout detached, attaches it if asked, and
 * passes the root to bind. bind looks up each child in a fixed order, reuses the root as
 * container, and throws, naming the first child it cannot find.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.badge.Badge;
import com.dravetec.components.indicator.Indicator;
import com.dravetec.components.text.Text;

public final class IndicatorListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Badge badge;

  /**
   * This is the same object as rootView. bind sets it by casting the root, not by looking up an
   * id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Indicator indicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View separator;

  @NonNull
  public final Text titleText;

  public IndicatorListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull Indicator indicator,
      @NonNull ConstraintLayout container, @NonNull Text titleText, @NonNull Badge badge,
      @NonNull View separator) {
    this.rootView = rootView;
    this.badge = badge;
    this.container = container;
    this.indicator = indicator;
    this.recyclerView = recyclerView;
    this.separator = separator;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndicatorListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root for bind. Passing
    // attachToParent as true requires a non-null parent because addView is called on it.
    View root = inflater.inflate(ComponentLayouts.indicatorList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return IndicatorListBinding.bind(root);
  }

  @NonNull
  public static IndicatorListBinding bind(@NonNull View rootView) {
    // The lookup order is recycler, indicator, title, badge, separator. id always holds the
    // current lookup's id, so a missing badge with everything else present reports indicatorBadge.
    int id;
    missingId: {
      id = ComponentIds.indicatorRecycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ComponentIds.indicator;
      Indicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // The cast happens after the recycler and indicator lookups. A root that is not a
      // ConstraintLayout throws ClassCastException here instead of the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // titleText uses the shared id title, not one prefixed for this layout.
      id = ComponentIds.title;
      Text titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ComponentIds.indicatorBadge;
      Badge badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = ComponentIds.indicatorSeparator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      return new IndicatorListBinding((ConstraintLayout) rootView, recyclerView, indicator,
          container, titleText, badge, separator);
    }
    // This is reached only through a break. id is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
