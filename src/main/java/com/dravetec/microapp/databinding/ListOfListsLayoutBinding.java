/*
 * Binds a list-of-lists screen: a ConstraintLayout root holding title, subtitle, primary and
 * secondary text views, a LinearLayoutCompat container and a ListOfLists view. inflate builds the
 * view tree from the layout resource and passes its root to bind. bind looks up all six children
 * by id and returns a binding holding them, or throws NullPointerException naming the first child
 * it cannot find. getRoot returns that same root.
 */
package com.dravetec.microapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.list_of_lists.mobile.ListOfLists;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.LayoutIds;
import com.dravetec.microapp.ViewIds;

public final class ListOfListsLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Text titleText;

  @NonNull
  public final Text subtitleText;

  @NonNull
  public final LinearLayoutCompat listContainer;

  @NonNull
  public final ListOfLists listOfLists;

  @NonNull
  public final Text primaryText;

  @NonNull
  public final Text secondaryText;

  public ListOfListsLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Text titleText,
      @NonNull Text subtitleText, @NonNull LinearLayoutCompat listContainer,
      @NonNull ListOfLists listOfLists, @NonNull Text primaryText, @NonNull Text secondaryText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.listContainer = listContainer;
    this.listOfLists = listOfLists;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is always inflated unattached, so the returned view is the new root itself and bind
   * searches from it. parent is still handed to the inflater so the root gets layout params suited
   * to it. With attachToParent true the root is added to parent afterwards, which requires a
   * non-null parent.
   */
  @NonNull
  public static ListOfListsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.listOfListsLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListOfListsLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds that child's id for the error message.
    int id;
    // Lookup order is titleText, subtitleText, listContainer, listOfLists, primaryText,
    // secondaryText. The first null exits the block, so later children are never searched and the
    // error names only that first one.
    missingId: {
      id = ViewIds.titleText;
      Text titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      Text subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.listContainer;
      LinearLayoutCompat listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = ViewIds.listOfLists;
      ListOfLists listOfLists = ViewBindings.findChildViewById(rootView, id);
      if (listOfLists == null) {
        break missingId;
      }

      id = ViewIds.primaryText;
      Text primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ViewIds.secondaryText;
      Text secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only once all six children exist, and fails with
      // ClassCastException for any other root type.
      return new ListOfListsLayoutBinding((ConstraintLayout) rootView, titleText, subtitleText,
          listContainer, listOfLists, primaryText, secondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
