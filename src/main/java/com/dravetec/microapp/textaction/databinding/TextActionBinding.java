/*
 * Wraps an inflated layout whose root is a NestedScrollView and exposes its container and four
 * Text children as fields. Inflation produces the root view and hands it to bind, which looks up
 * each child by ID. It builds the binding only when all five are present, and otherwise throws
 * naming the missing view.
 */
package com.dravetec.microapp.textaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.text.Text;
import com.dravetec.microapp.textaction.TextActionLayouts;
import com.dravetec.microapp.textaction.TextActionViewIds;

public final class TextActionBinding implements ViewBinding {

	@NonNull
	public final LinearLayout container;

	@NonNull
	public final Text primaryText;

	@NonNull
	public final NestedScrollView rootView;

	@NonNull
	public final Text secondaryText;

	@NonNull
	public final Text subtitleText;

	@NonNull
	public final Text titleText;

	/**
	 * Public, so callers can build a binding from views they already hold without any lookup.
	 */
	public TextActionBinding(
			@NonNull NestedScrollView rootView,
			@NonNull LinearLayout container,
			@NonNull Text titleText,
			@NonNull Text subtitleText,
			@NonNull Text primaryText,
			@NonNull Text secondaryText
	) {
		this.rootView = rootView;
		this.container = container;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.primaryText = primaryText;
		this.secondaryText = secondaryText;
	}

	@NonNull
	public static TextActionBinding bind(@NonNull View view) {
		// id always holds the last ID tried, so when a lookup returns null the error below names
		// that view; for example, a missing subtitleText leaves id at subtitleText's ID.
		int id = TextActionViewIds.container;
		LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(view, id);
		if (container != null) {
			id = TextActionViewIds.titleText;
			Text titleText = (Text) ViewBindings.findChildViewById(view, id);
			if (titleText != null) {
				id = TextActionViewIds.subtitleText;
				Text subtitleText = (Text) ViewBindings.findChildViewById(view, id);
				if (subtitleText != null) {
					id = TextActionViewIds.primaryText;
					Text primaryText = (Text) ViewBindings.findChildViewById(view, id);
					if (primaryText != null) {
						id = TextActionViewIds.secondaryText;
						Text secondaryText = (Text) ViewBindings.findChildViewById(view, id);
						if (secondaryText != null) {
							// The root itself is cast to NestedScrollView, so a root of another
							// type fails here with ClassCastException.
							return new TextActionBinding((NestedScrollView) view,
									container,
									titleText,
									subtitleText,
									primaryText,
									secondaryText);
						}
					}
				}
			}
		}
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@NonNull
	public static TextActionBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, (ViewGroup) null, false);
	}

	@NonNull
	public static TextActionBinding inflate(
			@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent
	) {
		// Inflates with attachToParent false so the inflater returns the new root rather than
		// parent, which still supplies layout parameters; attaching is then done by hand.
		View root = inflater.inflate(TextActionLayouts.layoutId, parent, false);
		if (attachToParent) {
			// parent must be non-null whenever attachToParent is true.
			parent.addView(root);
		}
		return bind(root);
	}

	@Override
	@NonNull
	public NestedScrollView getRoot() {
		return rootView;
	}
}
