/*
 * Gives typed access to the main screen's views under a ConstraintLayout root: bottom navigation
 * bar, content frame, fragment container, top bar, network badge and notifications view. Only bind
 * is offered, so the root must be inflated elsewhere first. bind finds each child by id under that
 * root and returns a binding with all six, or throws NullPointerException naming the first child
 * not found. getRoot returns that same root.
 */
package com.dravetec.microapp.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.bottom_navigation.BottomNavigationBar;
import com.dravetec.components.network_badge.NetworkConnectionBadge;
import com.dravetec.components.notifications.NotificationsView;
import com.dravetec.components.topBar.TopBar;
import com.dravetec.microapp.ViewIds;

public final class MainLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationBar bottomNavigationBar;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final NetworkConnectionBadge networkBadge;

  @NonNull
  public final NotificationsView notificationsView;

  public MainLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationBar bottomNavigationBar, @NonNull FrameLayout contentContainer,
      @NonNull FragmentContainerView fragmentContainer, @NonNull TopBar topBar,
      @NonNull NetworkConnectionBadge networkBadge, @NonNull NotificationsView notificationsView) {
    this.rootView = rootView;
    this.bottomNavigationBar = bottomNavigationBar;
    this.contentContainer = contentContainer;
    this.fragmentContainer = fragmentContainer;
    this.topBar = topBar;
    this.networkBadge = networkBadge;
    this.notificationsView = notificationsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Every child is required, since no field is nullable. A layout variant lacking any one of these
   * ids cannot be bound and fails at the first gap.
   */
  @NonNull
  public static MainLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds that child's id for the error message.
    int id;
    // Searches run bottomNavigationBar, contentContainer, fragmentContainer, topBar, networkBadge,
    // then notificationsView. For example, if fragmentContainer is missing, topBar and later ids
    // are not looked up and the message names fragmentContainer.
    missingId: {
      id = ViewIds.bottomNavigationBar;
      BottomNavigationBar bottomNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationBar == null) {
        break missingId;
      }

      id = ViewIds.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ViewIds.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ViewIds.topBar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = ViewIds.networkBadge;
      NetworkConnectionBadge networkBadge = ViewBindings.findChildViewById(rootView, id);
      if (networkBadge == null) {
        break missingId;
      }

      id = ViewIds.notificationsView;
      NotificationsView notificationsView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups succeed, so a wrong root
      // type surfaces as ClassCastException rather than the missing-view error.
      return new MainLayoutBinding((ConstraintLayout) rootView, bottomNavigationBar,
          contentContainer, fragmentContainer, topBar, networkBadge, notificationsView);
    }
    // getResourceName turns the int id into its package:type/entry name for the message. It throws
    // Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
