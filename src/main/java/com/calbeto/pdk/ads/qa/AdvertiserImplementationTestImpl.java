/*
 * Wraps a delegate AdvertiserImplementation, starting with AdvertiserImplementationNoOp, so tests
 * can watch and steer ad calls. preloadPod and prepareAds pass through to the delegate, then
 * record each call in a string log and a playlist list that tests read back; the other query
 * methods simply forward. setInjectedImplementation swaps the delegate and rewires forwarding
 * listeners so the delegate's playback-state and error events reach this object's own listeners.
 * fireOnAdPodStart and fireOnAdPodEnd let a test raise pod events directly, and
 * waitForPluginEvents, once set, overrides what preloadPod returns.
 */
package com.calbeto.pdk.ads.qa;

import android.widget.FrameLayout;
import android.widget.MediaController;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.event.HandlerRegistration;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.ads.api.AdErrorException;
import com.calbeto.pdk.ads.api.AdMediaPlayerControl;
import com.calbeto.pdk.ads.api.AdPlaybackState;
import com.calbeto.pdk.ads.api.AdvertiserImplementation;
import com.calbeto.pdk.ads.api.data.AdInfo;
import com.calbeto.pdk.ads.impl.core.AdvertiserImplementationAbstract;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.util.log.debug.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * Test implementation of AdvertiserImplementation to be used for
 * testing a component that needs an AdvertiserImplementation.  Log 
 * interactions during test to be evaluated by testing code.
 *
 */
public class AdvertiserImplementationTestImpl extends AdvertiserImplementationAbstract implements AdvertiserImplementation
{
	/**
	 * Entries are "preloadPod <clip index>" or "prepareAds", in call order; resetLog clears this
	 * list, but nothing here clears prepareAdsPlaylists.
	 */
	private final List<String> log = new ArrayList<String>();
	private final List<Playlist> prepareAdsPlaylists = new ArrayList<Playlist>();              
    /**
     * Registrations made on the current delegate, kept so they can be removed before a new
     * delegate is wired in.
     */
    private final List<HandlerRegistration> injectedImplementationHandlers = new ArrayList<HandlerRegistration>();
	/**
	 * Null means preloadPod returns the delegate's answer; once setWaitForPluginEvents is called
	 * it holds a value that overrides that answer, and no method here resets it to null.
	 */
	private Boolean waitForPluginEvents = null;
	private AdvertiserImplementation injectedImplementation;
	
	public AdvertiserImplementationTestImpl() {
        // Goes through the setter rather than assigning the field, so the forwarding listeners are
        // registered on the first delegate too.
        setInjectedImplementation(new AdvertiserImplementationNoOp());
	}
	
	@Override
	public boolean preloadPod(final Clip clip) {
		// The delegate is called first even when its result is overridden, so its side effects
		// still happen. Example: the no-op delegate returns false, but after
		// setWaitForPluginEvents(true) this returns true and the log gains "preloadPod 3" for a
		// clip with index 3.
		boolean returnVal = injectedImplementation.preloadPod(clip);
		int clipIndex = clip.getClipIndex();
		log.add("preloadPod "+clipIndex);
		// reset the value into the returnVal
		if(waitForPluginEvents != null) {
			returnVal = waitForPluginEvents.booleanValue();
		}
		Debug.get().info("PreloadPod finished for clip " + clipIndex + " and returning " + returnVal);
		return returnVal;
	}

	@Override
	public void prepareAds(final Playlist playlist) {
		injectedImplementation.prepareAds(playlist);
		log.add("prepareAds");
		prepareAdsPlaylists.add(playlist);
	}

	@Override
	public boolean isAdClip(final Clip clip) {
		return injectedImplementation.isAdClip(clip);
	}

	@Override
	public boolean  hasPlaybackView() {
		return injectedImplementation.hasPlaybackView();
	}

	@Override
	public String getId() {
		return getClass().getName();
	}

	@Override
	public AdMediaPlayerControl asAdMediaPlayerControl() {
		return injectedImplementation.asAdMediaPlayerControl();
	}

	@Override
	public MediaController.MediaPlayerControl asMediaPlayerControl() {
		return injectedImplementation.asMediaPlayerControl();
	}
	
	public String[] getLog() {
		// Returns a copy, so later calls do not change an array already handed out.
		return log.toArray(new String[log.size()]);
	}

	public List<Playlist> getPrepareAdsPlaylists() {
		// Returns the live list, which keeps growing with each prepareAds call.
		return prepareAdsPlaylists;
	}
	
	/**
	 * Calls the value listeners associated with the ON_AD_POD_START event.
	 * 
	 * @param adInfo
	 *            not used
	 */
	public void fireOnAdPodStart(AdInfo adInfo) {
		// Fires straight to this object's own listeners without touching the delegate, with an
		// empty Playlist and no ad data.
		adPlaybackStateHasValueChangeHandlers.fireEvent(
				new ValueChangeEvent<AdPlaybackState>(new AdPlaybackState(null, new Playlist(), AdPlaybackState.State.ON_AD_POD_START)));
	}

	/**
	 * Calls the value listeners associated with the ON_AD_POD_END event.
	 * 
	 * @param adInfo
	 *            not used
	 */
	public void fireOnAdPodEnd(AdInfo adInfo) {
		adPlaybackStateHasValueChangeHandlers.fireEvent(
				new ValueChangeEvent<AdPlaybackState>(new AdPlaybackState(null, new Playlist(), AdPlaybackState.State.ON_AD_POD_END)));
	}
	
	public void resetLog() {
		log.clear();
	}

	public void setInjectedImplementation(final AdvertiserImplementation injectedImplementation) {
		this.injectedImplementation = injectedImplementation;
		// These registrations belong to whichever delegate was set before, so removing them
		// detaches that delegate from this wrapper.
		while(!injectedImplementationHandlers.isEmpty()) {
		    injectedImplementationHandlers.remove(0).removeHandler();
		}
		// Re-fires every playback-state event from the delegate to this wrapper's listeners; the
		// error listener below does the same for AdErrorException events.
		injectedImplementationHandlers.add(
		        injectedImplementation.addEventListener(new ValueChangeHandler<AdPlaybackState>() {
		            @Override
		            public void onValueChange(ValueChangeEvent<AdPlaybackState> adPlaybackStateValueChangeEvent) {
		                adPlaybackStateHasValueChangeHandlers.fireEvent(adPlaybackStateValueChangeEvent);
		            }
		        })
		);
		injectedImplementationHandlers.add(
		        injectedImplementation.addErrorListener(new ValueChangeHandler<AdErrorException>() {
		            @Override
		            public void onValueChange(ValueChangeEvent<AdErrorException> adErrorExceptionValueChangeEvent) {
		                adErrorExceptionHasValueChangeHandlers.fireEvent(adErrorExceptionValueChangeEvent);
		            }
		        })
		);
	}

	public boolean isWaitForPluginEvents() {
		// A null value reads as false.
		return waitForPluginEvents != null && waitForPluginEvents.booleanValue();
	}

	public void setWaitForPluginEvents(final boolean waitForPluginEvents) {
		this.waitForPluginEvents = waitForPluginEvents;
	}
	
	@Override
	public Lifecycle getLifecycle() {
		// Builds a new Lifecycle on each call; destroy looks up the delegate when it runs, so it
		// reaches whichever delegate is set at that moment.
		return new Lifecycle() {
			@Override
			public void destroy() {
				injectedImplementation.getLifecycle().destroy();
			}			
		};
	}

    @Override
    public void setParentView(final FrameLayout parentView) {
        // no op
    }
}
