/*
 * Holds typed references to the flow_barrier layout: a ConstraintLayout root with two Flow
 * helpers, a Barrier and several component views. inflate creates the root unattached, optionally
 * adds it to parent, and calls bind. bind checks eight child ids in order and throws naming the
 * first absent one. Several fields take their views from ids that differ from the field names, so
 * renaming an id means following the lookups, not the field names.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.badge.Badge;
import com.dravetec.components.progress_view.ProgressBar;
import com.dravetec.components.subheadings.Subheadings;
import com.dravetec.components.text.EllipsizedText;
import com.dravetec.components.text.Text;

public final class FlowBarrierBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Badge badge;

  @NonNull
  public final Barrier barrier;

  /**
   * Filled from the title id, while the title field below is filled from label.
   */
  @NonNull
  public final EllipsizedText ellipsizedText;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Filled from info_row; secondFlow comes from the flow id.
   */
  @NonNull
  public final Flow firstFlow;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Text title;

  @NonNull
  public final Flow secondFlow;

  @NonNull
  public final Subheadings subheadings;

  public FlowBarrierBinding(@NonNull ConstraintLayout rootView, @NonNull Badge badge,
      @NonNull Barrier barrier, @NonNull EllipsizedText ellipsizedText,
      @NonNull ConstraintLayout container, @NonNull Flow firstFlow, @NonNull ProgressBar progressBar,
      @NonNull Text title, @NonNull Flow secondFlow, @NonNull Subheadings subheadings) {
    this.rootView = rootView;
    this.badge = badge;
    this.barrier = barrier;
    this.ellipsizedText = ellipsizedText;
    this.container = container;
    this.firstFlow = firstFlow;
    this.progressBar = progressBar;
    this.title = title;
    this.secondFlow = secondFlow;
    this.subheadings = subheadings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlowBarrierBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ComponentIds.badge;
      Badge badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = ComponentIds.barrier;
      // Barrier and Flow are ConstraintLayout helper views, so they are found by id like any other
      // child.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ComponentIds.title;
      EllipsizedText ellipsizedText = ViewBindings.findChildViewById(rootView, id);
      if (ellipsizedText == null) {
        break missingId;
      }

      // The root is cast only after the first three lookups succeed, so a missing badge, barrier
      // or title is reported before a root of the wrong type raises ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ComponentIds.info_row;
      Flow firstFlow = ViewBindings.findChildViewById(rootView, id);
      if (firstFlow == null) {
        break missingId;
      }

      id = ComponentIds.progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ComponentIds.label;
      Text title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ComponentIds.flow;
      Flow secondFlow = ViewBindings.findChildViewById(rootView, id);
      if (secondFlow == null) {
        break missingId;
      }

      id = ComponentIds.subheadings_layout;
      Subheadings subheadings = ViewBindings.findChildViewById(rootView, id);
      if (subheadings == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object as container.
      return new FlowBarrierBinding((ConstraintLayout) rootView, badge, barrier, ellipsizedText,
          container, firstFlow, progressBar, title, secondFlow, subheadings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FlowBarrierBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that parent, if non-null, only supplies layout parameters;
    // parent must be non-null when attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(ComponentLayouts.flow_barrier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
