/*
 * Binds the ad timer layout and requires both its counter and countdown Text views. inflate
 * attaches the views to a caller's parent and binds that parent, so the parent is the root.
 */
package com.dravetec.microapp.video_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.text.Text;
import com.dravetec.microapp.video_player.R;

public final class AdTimerComponentBinding implements ViewBinding {

    @NonNull
    public final Text adCounterText;

    @NonNull
    public final Text adTimeCountdownText;

    @NonNull
    private final View rootView;

    private AdTimerComponentBinding(@NonNull View rootView, @NonNull Text adCounterText, @NonNull Text adTimeCountdownText) {
        this.rootView = rootView;
        this.adCounterText = adCounterText;
        this.adTimeCountdownText = adTimeCountdownText;
    }

    @NonNull
    public static AdTimerComponentBinding bind(@NonNull View view) {
        // adCounterText is checked first, and id only advances after a successful lookup, so if
        // both views are missing the error names adCounterText.
        int id = R.id.adCounterText;
        Text adCounterText = (Text) ViewBindings.findChildViewById(view, id);
        if (adCounterText != null) {
            id = R.id.adTimeCountdownText;
            Text adTimeCountdownText = (Text) ViewBindings.findChildViewById(view, id);
            if (adTimeCountdownText != null) {
                return new AdTimerComponentBinding(view, adCounterText, adTimeCountdownText);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AdTimerComponentBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent is rejected explicitly, throwing with the message "parent".
        if (parent != null) {
            // Binding the parent instead of a returned child works because the two-argument
            // inflate adds the layout's views under parent.
            inflater.inflate(R.layout.ad_timer_component, parent);
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
