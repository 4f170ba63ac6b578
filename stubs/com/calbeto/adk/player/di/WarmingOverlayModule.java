// Stand-in for the player SDK class WarmingOverlayModule (outside code, not served).
package com.calbeto.adk.player.di;

import com.calbeto.pdk.warming.view.api.shared.HasOverlayButtonValueChangeHandler;
import com.calbeto.pdk.warming.view.api.shared.PlayOverlayView;
import com.calbeto.pdk.warming.view.api.shared.WarmingImageView;
import com.calbeto.pdk.warming.view.api.shared.WarmingOverlayView;
import com.calbeto.pdk.warming.view.impl.android.PlayOverlayViewAndroidImpl;
import com.calbeto.pdk.warming.view.impl.android.WarmingImageViewAndroidImpl;
import com.calbeto.pdk.warming.view.impl.shared.WarmingOverlayViewDefaultImpl;
import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

/** Binds the views shown over the player before playback: the play button and the warming image. */
public class WarmingOverlayModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(PlayOverlayViewAndroidImpl.class).in(Singleton.class);
        bind(PlayOverlayView.class).to(PlayOverlayViewAndroidImpl.class).in(Singleton.class);
        bind(HasOverlayButtonValueChangeHandler.class).to(PlayOverlayViewAndroidImpl.class).in(Singleton.class);
        bind(WarmingImageView.class).to(WarmingImageViewAndroidImpl.class).in(Singleton.class);
        bind(WarmingOverlayView.class).to(WarmingOverlayViewDefaultImpl.class).in(Singleton.class);
    }
}
