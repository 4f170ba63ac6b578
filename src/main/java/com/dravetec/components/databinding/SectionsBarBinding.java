/*
 * Gives typed access to a ConstraintLayout-rooted sections bar layout: top and bottom dividers, a
 * separator, four text views and a SectionsBar. inflate builds the layout detached, adds it to the
 * parent when asked, and passes the root to bind. bind resolves the children in a fixed order and
 * either returns a complete binding or throws, naming the first absent child.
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
import com.dravetec.components.sections_bar.SectionsBar;
import com.dravetec.components.text.Text;

public final class SectionsBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Text captionText;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final Text footerText;

  @NonNull
  public final Text headerText;

  /**
   * This is the same object as rootView. bind fills it by casting the root rather than by looking
   * up an id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View separator;

  @NonNull
  public final SectionsBar sectionsBar;

  @NonNull
  public final Text subtitleText;

  @NonNull
  public final View topDivider;

  /**
   * The parameters follow bind's lookup order, with container in the position where the root cast
   * happens, rather than the field order.
   */
  public SectionsBarBinding(@NonNull ConstraintLayout rootView, @NonNull View topDivider,
      @NonNull Text headerText, @NonNull ConstraintLayout container, @NonNull View separator,
      @NonNull Text subtitleText, @NonNull SectionsBar sectionsBar, @NonNull View bottomDivider,
      @NonNull Text footerText, @NonNull Text captionText) {
    this.rootView = rootView;
    this.captionText = captionText;
    this.bottomDivider = bottomDivider;
    this.footerText = footerText;
    this.headerText = headerText;
    this.container = container;
    this.separator = separator;
    this.sectionsBar = sectionsBar;
    this.subtitleText = subtitleText;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionsBarBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(ComponentLayouts.sectionsBar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SectionsBarBinding.bind(root);
  }

  @NonNull
  public static SectionsBarBinding bind(@NonNull View rootView) {
    // id is set before each of the eight lookups, so after a break it names the first missing
    // child. For example, a layout missing only the footer reports sectionsFooter.
    int id;
    missingId: {
      id = ComponentIds.sectionsTopDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ComponentIds.sectionsHeader;
      Text headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // The cast runs after the top divider and header lookups. A root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ComponentIds.sectionsSeparator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = ComponentIds.sectionsSubtitle;
      Text subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ComponentIds.sectionsBar;
      SectionsBar sectionsBar = ViewBindings.findChildViewById(rootView, id);
      if (sectionsBar == null) {
        break missingId;
      }

      id = ComponentIds.sectionsBottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = ComponentIds.sectionsFooter;
      Text footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // captionText is looked up through the shared id title, unlike the sections-prefixed ids
      // used above.
      id = ComponentIds.title;
      Text captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      return new SectionsBarBinding((ConstraintLayout) rootView, topDivider, headerText,
          container, separator, subtitleText, sectionsBar, bottomDivider, footerText, captionText);
    }
    // This is reached only via break. The resource name makes the missing id readable in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
