/*
 * Public entry point that assembles a video player inside a given view. It builds a Guice injector
 * over the view, the video kernel and the advertiser implementations, then takes the presenter,
 * media controls, exception listener and event dispatcher from it, and collects each component's
 * Lifecycle in a list. Release URLs reach the presenter through tasks on the player thread's
 * executor, so the calls return without waiting for loading. Advertiser errors and failed
 * submissions go to the shared exception listener, which addErrorListener exposes as PlayerError
 * callbacks. Destroying the returned Lifecycle tears down the collected components in the order
 * they were added.
 */
package com.calbeto.adk;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.calbeto.adk.lifecycle.HasLifecycle;
import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.player.di.CanAttachVideoImplementation;
import com.calbeto.adk.player.di.CustomerAdvertiserImplementationsContainer;
import com.calbeto.adk.player.di.CustomerEventBusContainer;
import com.calbeto.adk.player.di.PlayerHasMediaPlayerControlProvider;
import com.calbeto.adk.player.di.PlayerPresenterModule;
import com.calbeto.adk.player.di.VideoImplementationContainer;
import com.calbeto.adk.player.event.api.EventDispatcher;
import com.calbeto.adk.player.event.api.HasEventDispatcher;
import com.calbeto.adk.player.event.dispatcher.api.MediaEndEventDispatcher;
import com.calbeto.adk.player.event.dispatcher.api.MediaPlayingDispatcher;
import com.calbeto.adk.player.event.dispatcher.api.MediaStartEventDispatcher;
import com.calbeto.adk.player.event.dispatcher.api.PauseDispatcher;
import com.calbeto.adk.player.event.dispatcher.api.ReleaseEventDispatcher;
import com.calbeto.adk.player.event.dispatcher.api.SeekCompletedDispatcher;
import com.calbeto.adk.player.thread.api.HasPlayerThread;
import com.calbeto.adk.videokernel.api.VideoImplementation;
import com.calbeto.adk.videokernel.impl.core.VideoImplementationTimer;
import com.calbeto.event.HandlerRegistration;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.ads.api.AdErrorException;
import com.calbeto.pdk.ads.api.AdvertiserImplementation;
import com.calbeto.pdk.error.api.HasPlayerExceptionListener;
import com.calbeto.pdk.error.api.PlayerException;
import com.calbeto.pdk.player.api.MediaPlayingTimer;
import com.calbeto.pdk.player.api.shared.PlayerPresenter;
import com.calbeto.pdk.player.control.api.HasMediaPlayerControl;
import com.calbeto.pdk.smil.service.api.shared.SMILService;
import com.calbeto.pdk.util.M3U8QueuedDownloader;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class Player implements HasMediaPlayerControl, HasLifecycle, HasEventDispatcher{
    /**
     * Components to tear down on destroy, in insertion order; only the constructor fills it, and
     * LifecycleDefaultImpl empties it.
     */
    private final List<Lifecycle> lifecycles = new ArrayList<Lifecycle>();
    private final HasMediaPlayerControl mediaPlayerControl;
    private final HasPlayerExceptionListener hasPlayerExceptionListener;
    private final PlayerPresenter playerPresenter;
    private final HasPlayerThread hasPlayerThread;
    private final Lifecycle lifecycle;
    private final EventDispatcher eventDispatcher;
    /**
     * Main constructor; the other constructors delegate here with null for the kernel or the
     * advertiser list. The FrameLayout added to playerView first fills that view and is later
     * handed to each advertiser as its parent view.
     */
    public Player(ViewGroup playerView, VideoImplementation videoKernel, Collection<AdvertiserImplementation> advertiserImplementations) {

        // container that advertiser implementations draw into
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = new FrameLayout(playerView.getContext());
        playerView.addView(frameLayout, lp);

        // Create Guice injector
        final Injector injector = Guice.createInjector(new PlayerPresenterModule(playerView, new VideoImplementationContainer(videoKernel), new CustomerAdvertiserImplementationsContainer(advertiserImplementations)));

        // Every component below comes from this one injector, so the presenter, controls, listener
        // and dispatchers are whatever PlayerPresenterModule binds for these types.
        playerPresenter = injector.getInstance(PlayerPresenter.class);

        //always use native controls for public player
        playerPresenter.setUseNativeControls(true);

        final PlayerHasMediaPlayerControlProvider playerHasMediaPlayerControlProvider = injector.getInstance(PlayerHasMediaPlayerControlProvider.class);
        // The provider is asked only once, here; asMediaPlayerControl later delegates to this
        // stored object.
        mediaPlayerControl = playerHasMediaPlayerControlProvider.get();

        hasPlayerExceptionListener = injector.getInstance(HasPlayerExceptionListener.class);

        CustomerEventBusContainer customerEventBusContainer = injector.getInstance(CustomerEventBusContainer.class);
        eventDispatcher = customerEventBusContainer.getEventDispatcher();

        // A null collection, as passed by the constructors that take no advertiser list, skips
        // advertiser wiring entirely.
        if(advertiserImplementations != null) {
            for(AdvertiserImplementation advertiserImplementation : advertiserImplementations) {
                advertiserImplementation.setParentView(frameLayout);
                // Each advertiser error is rewrapped as a PlayerException carrying the
                // AdErrorException and fired on the shared exception listener, so addErrorListener
                // callers also see ad failures; a null event is dropped.
                advertiserImplementation.addErrorListener(new ValueChangeHandler<AdErrorException>() {
                    @Override
                    public void onValueChange(ValueChangeEvent<AdErrorException> adErrorExceptionValueChangeEvent) {
                        if (hasPlayerExceptionListener != null && adErrorExceptionValueChangeEvent != null) {
                            hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException("AdvertiserImplementation exception", adErrorExceptionValueChangeEvent.getValue(), 0, 0)));
                        }
                    }
                });

                // Advertiser lifecycles go in first, so destroy tears advertisers down before the
                // dispatchers, timers and video kernel.
                lifecycles.add(advertiserImplementation.getLifecycle());
            }
        }
        // Registration order here is teardown order: dispatchers, timers, video implementation,
        // event bus container, SMIL service, downloader, and the player thread last.
        lifecycles.add(injector.getInstance(ReleaseEventDispatcher.class).getLifecycle());
        lifecycles.add(injector.getInstance(MediaStartEventDispatcher.class).getLifecycle());
        lifecycles.add(injector.getInstance(MediaEndEventDispatcher.class).getLifecycle());
        lifecycles.add(injector.getInstance(PauseDispatcher.class).getLifecycle());
        lifecycles.add(injector.getInstance(MediaPlayingDispatcher.class).getLifecycle());
        lifecycles.add(injector.getInstance(SeekCompletedDispatcher.class).getLifecycle());
        lifecycles.add(injector.getInstance(VideoImplementationTimer.class).getLifecycle());
        lifecycles.add(injector.getInstance(MediaPlayingTimer.class).getLifecycle());
        lifecycles.add(injector.getInstance(VideoImplementation.class).getLifecycle());
        lifecycles.add(customerEventBusContainer.getLifecycle());
        lifecycles.add(injector.getInstance(SMILService.class).getLifecycle());
        lifecycles.add(injector.getInstance(M3U8QueuedDownloader.class).getLifecycle());
        // Kept in a field because playReleaseUrl and loadReleaseUrl submit their work to this
        // thread's executor.
        hasPlayerThread = injector.getInstance(HasPlayerThread.class);
        lifecycles.add(hasPlayerThread.getPlayerThread().getLifecycle());

        // The returned Lifecycle owns nothing itself; it works only through the lifecycles list.
        lifecycle = new LifecycleDefaultImpl();

        // Attaching is the constructor's final step, after every lifecycle is registered.
        final CanAttachVideoImplementation canAttachVideoImplementation = injector.getInstance(CanAttachVideoImplementation.class);
        canAttachVideoImplementation.attach();
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public EventDispatcher asEventDispatcher() {
        return eventDispatcher;
    }


    /**
     * Uses no external video kernel and no advertisers; both reach the main constructor as null.
     */
    public Player(ViewGroup playerView) {
        this(playerView, null, null);
    }

    public Player(ViewGroup playerView, Collection<AdvertiserImplementation> advertiserImplementations) {
        this(playerView, null, advertiserImplementations);
    }

    public Player(final ViewGroup playerView, VideoImplementation videoKernel) {
        this(playerView, videoKernel, null);
    }

    /**
     * Converts to a URL and delegates; URI.toURL throws for relative URIs or unknown protocols,
     * and any such exception goes to the error listeners instead of reaching the caller.
     */
    @Deprecated
    public void playReleaseUrl(final URI releaseUrl) {
        try{
            playReleaseUrl(releaseUrl.toURL());
        }catch(Exception e){
            hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException("failed to play release because URI cannot be converted to URL", 0, 0)));
        }
    }

    public void playReleaseUrl(final URL releaseUrl) {
        // Submits only while the executor still accepts work, because submit on a shut-down
        // executor would be rejected; otherwise the failure is reported as a PlayerException
        // naming the URL.
        if(!hasPlayerThread.getPlayerThread().asExecutorService().isShutdown() && !hasPlayerThread.getPlayerThread().asExecutorService().isTerminated()) {
            // The presenter call runs later on the player thread, so this method returns before
            // the release is set; the returned Future is not kept.
            hasPlayerThread.getPlayerThread().asExecutorService().submit(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    playerPresenter.setReleaseUrl(releaseUrl);
                    return null;
                }
            });
        } else {
            hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException("failed to play release " + releaseUrl.toString() + " because player thread is shut down", 0, 0)));
        }
    }

    /**
     * Same URI-to-URL conversion and error reporting as the deprecated playReleaseUrl overload.
     */
    @Deprecated
    public void loadReleaseUrl(final URI  releaseUrl) {
        try{
            loadReleaseUrl(releaseUrl.toURL());
        }catch(Exception e){
            hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException("failed to load release because URI cannot be converted to URL", 0, 0)));
        }
    }

    public void loadReleaseUrl(final URL  releaseUrl) {
        // Mirrors playReleaseUrl but calls the presenter's loadReleaseUrl instead of
        // setReleaseUrl, with the same shutdown check and error message pattern.
        if(!hasPlayerThread.getPlayerThread().asExecutorService().isShutdown() && !hasPlayerThread.getPlayerThread().asExecutorService().isTerminated()) {
            hasPlayerThread.getPlayerThread().asExecutorService().submit(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    playerPresenter.loadReleaseUrl(releaseUrl);
                    return null;
                }
            });
        } else {
            hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException("failed to load release " + releaseUrl.toString() + " because player thread is shut down", 0, 0)));
        }
    }

    @Override
    public MediaController.MediaPlayerControl asMediaPlayerControl() {
        return mediaPlayerControl.asMediaPlayerControl();
    }

    /**
     * Each call adds a separate handler to the shared exception listener, and the returned
     * registration removes just that one handler.
     */
    public ListenerRegistration addErrorListener(final ErrorListener listener) {
        // Captured because inside the anonymous handler "this" refers to the handler, and each
        // PlayerError must carry this Player.
        final Player player = this;
        final HandlerRegistration handlerRegistration = hasPlayerExceptionListener.addValueChangeHandler(new ValueChangeHandler<PlayerException>() {
            @Override
            public void onValueChange(ValueChangeEvent<PlayerException> playerExceptionValueChangeEvent) {
                listener.onError(new PlayerError(playerExceptionValueChangeEvent.getValue(), player));
            }
        });

        return new ListenerRegistration() {
            @Override
            public void remove() {
                handlerRegistration.removeHandler();
            }
        };
    }

    /**
     * Receives each PlayerException fired on this player's listener, including wrapped advertiser
     * errors and failed URL submissions.
     */
    public interface ErrorListener {
        public void onError(PlayerError error);
    }

    /**
     * Empty subtype of the event API registration; addErrorListener returns it, and its remove
     * detaches the handler.
     */
    public interface ListenerRegistration extends com.calbeto.adk.player.event.api.ListenerRegistration {

    }

    /**
     * Removes components from the front of the list, so they stop in registration order and each
     * one leaves the list before its destroy runs. A second destroy finds the list empty and does
     * nothing. If one destroy throws, that component is already gone and the rest stay for a later
     * call.
     */
    private class LifecycleDefaultImpl implements Lifecycle {
        @Override
        public void destroy() {
            while(!lifecycles.isEmpty()){
                Lifecycle lifecycle = lifecycles.remove(0);
                lifecycle.destroy();
            }
        }
    }
}
