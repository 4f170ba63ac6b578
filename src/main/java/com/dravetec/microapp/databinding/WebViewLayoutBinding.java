/*
 * Binds a layout with a ConstraintLayout root and a single required WebView child. inflate creates
 * the tree from the layout resource and hands the root to bind, which checks for the WebView and
 * builds the binding.
 */
package com.dravetec.microapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.microapp.LayoutIds;
import com.dravetec.microapp.ViewIds;

public final class WebViewLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final WebView webView;

  public WebViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull WebView webView) {
    this.rootView = rootView;
    this.container = container;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflation never attaches directly. When attachToParent is true the root is added to parent
   * afterwards, so parent must then be non-null.
   */
  @NonNull
  public static WebViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.webViewLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast before the WebView lookup, so a root that is not a ConstraintLayout fails
   * with ClassCastException even when the WebView exists.
   */
  @NonNull
  public static WebViewLayoutBinding bind(@NonNull View rootView) {
    // The root layout doubles as the container view.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id = ViewIds.webView;
    WebView webView = ViewBindings.findChildViewById(rootView, id);
    if (webView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView and container both receive the root, so the two fields always refer to the same
    // object.
    return new WebViewLayoutBinding((ConstraintLayout) rootView, container, webView);
  }
}
