/*
 * Holds references to the views of the menu_component layout: lists for the menu, audio tracks and
 * text tracks, their titles, a close button and a top guideline. Every child is optional, so bind
 * never throws for a missing view; it stores null for any ID it cannot find under the root. The
 * root is kept as a plain View, so no cast can fail. The inflate overloads create the layout and
 * pass its root to bind.
 */
package com.dravetec.microapp.video_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.button.Button;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.video_player.R;

public final class MenuComponentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Every public field below may be null, so callers must check each one before use, because any
   * of them can be absent from the inflated layout.
   */
  @Nullable
  public final RecyclerView audioTracksRecycler;

  @Nullable
  public final Text audioTracksTitle;

  @Nullable
  public final Button closeMenuButton;

  @Nullable
  public final RecyclerView menuList;

  @Nullable
  public final Guideline menuTopGuideline;

  @Nullable
  public final RecyclerView textTrackRecycler;

  @Nullable
  public final Text textTracksTitle;

  private MenuComponentBinding(@NonNull View rootView,
      @Nullable RecyclerView audioTracksRecycler, @Nullable Text audioTracksTitle,
      @Nullable Button closeMenuButton, @Nullable RecyclerView menuList,
      @Nullable Guideline menuTopGuideline, @Nullable RecyclerView textTrackRecycler,
      @Nullable Text textTracksTitle) {
    this.rootView = rootView;
    this.audioTracksRecycler = audioTracksRecycler;
    this.audioTracksTitle = audioTracksTitle;
    this.closeMenuButton = closeMenuButton;
    this.menuList = menuList;
    this.menuTopGuideline = menuTopGuideline;
    this.textTrackRecycler = textTrackRecycler;
    this.textTracksTitle = textTracksTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root itself, while a given parent still supplies the
    // layout params.
    View root = inflater.inflate(R.layout.menu_component, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuComponentBinding bind(@NonNull View rootView) {
    // All views are optional: each may be absent in some layout variants
    RecyclerView audioTracksRecycler = ViewBindings.findChildViewById(rootView, R.id.audioTracksRecycler);

    Text audioTracksTitle = ViewBindings.findChildViewById(rootView, R.id.audioTracksTitle);

    Button closeMenuButton = ViewBindings.findChildViewById(rootView, R.id.closeMenuButton);

    RecyclerView menuList = ViewBindings.findChildViewById(rootView, R.id.menuList);

    Guideline menuTopGuideline = ViewBindings.findChildViewById(rootView, R.id.menuTopGuideline);

    RecyclerView textTrackRecycler = ViewBindings.findChildViewById(rootView, R.id.textTrackRecycler);

    Text textTracksTitle = ViewBindings.findChildViewById(rootView, R.id.textTracksTitle);

    // With no required views there is no missing-ID path, so binding always returns here.
    return new MenuComponentBinding(rootView, audioTracksRecycler, audioTracksTitle,
        closeMenuButton, menuList, menuTopGuideline, textTrackRecycler, textTracksTitle);
  }
}
