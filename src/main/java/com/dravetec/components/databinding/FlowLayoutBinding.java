/*
 * Binds the two Flow helpers of the flow layout, which inflate merges directly into a parent that
 * then serves as the root. bind finds both helpers by ID and throws an exception naming the first
 * one absent.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;

public final class FlowLayoutBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final Flow firstFlow;

    @NonNull
    public final Flow secondFlow;

    public FlowLayoutBinding(@NonNull View rootView, @NonNull Flow firstFlow, @NonNull Flow secondFlow) {
        this.rootView = rootView;
        this.firstFlow = firstFlow;
        this.secondFlow = secondFlow;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FlowLayoutBinding bind(@NonNull View rootView) {
        // id keeps the last ID tried: first_flow if the first lookup fails, second_flow if only
        // the second fails, and that name goes into the exception.
        int id;
        Flow firstFlow;
        id = ComponentIds.first_flow;
        firstFlow = ViewBindings.findChildViewById(rootView, id);
        if (firstFlow != null) {
            id = ComponentIds.second_flow;
            Flow secondFlow = ViewBindings.findChildViewById(rootView, id);
            if (secondFlow != null) {
                return new FlowLayoutBinding(rootView, firstFlow, secondFlow);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FlowLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent raises NullPointerException with the message "parent" and nothing is
        // inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        } else {
            inflater.inflate(ComponentLayouts.flow_layout, parent);
            // Binding the parent means getRoot later returns the caller's own ViewGroup.
            return bind(parent);
        }
    }
}
