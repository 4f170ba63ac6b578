/*
 * Turns player requests into inputs for a shared release state machine and a playback manager.
 * Each release URL is kept as given and also rewritten with query parameters before being sent to
 * ReleaseState. A set request adds format=SMIL, embedded=true and tracking=true and sends
 * REQUEST_SET_RELEASE. A load request adds format=preview and sends REQUEST_LOAD_RELEASE. If a
 * rewrite fails, nothing reaches the state machine; a PlayerException wrapped in a
 * ValueChangeEvent is fired through the exception listener instead. The constructor also registers
 * an overlay button listener, and native-control settings pass straight through to
 * PlaybackManager.
 */
package com.calbeto.pdk.player.impl.shared;

import com.calbeto.event.PLEvent;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.error.api.HasPlayerExceptionListener;
import com.calbeto.pdk.error.api.PlayerException;
import com.calbeto.pdk.player.api.shared.PlaybackManager;
import com.calbeto.pdk.player.api.shared.PlayerPresenter;
import com.calbeto.pdk.release.impl.shared.ApplyLoadReleaseQueryParamsToURI;
import com.calbeto.pdk.release.impl.shared.ApplySetReleaseQueryParamsToURI;
import com.calbeto.pdk.state.api.ReleaseState;
import com.calbeto.pdk.state.api.ReleaseStateData;
import com.calbeto.pdk.warming.view.api.shared.HasOverlayButtonValueChangeHandler;
import com.calbeto.pdk.warming.view.api.shared.OverlayButtonValue;

import java.net.MalformedURLException;
import java.net.URL;

import javax.inject.Inject;

/**
 * Default implementation of PlayerPresenter.
 */
public class PlayerPresenterDefaultImpl implements PlayerPresenter
{

	private final ApplySetReleaseQueryParamsToURI applySetReleaseQueryParamsToURI = new ApplySetReleaseQueryParamsToURI();
	/**
	 * Built with an empty extra-parameter set; each apply copies those parameters into a fresh
	 * context, so repeated loads never pile up format=preview entries.
	 */
	private final ApplyLoadReleaseQueryParamsToURI applyLoadReleaseQueryParamsToURI =
			new ApplyLoadReleaseQueryParamsToURI();
	private final PlaybackManager playbackManager;
	private final ReleaseState releaseState;
	private final HasOverlayButtonValueChangeHandler hasOverlayButtonValueChangeHandler;
	private HasPlayerExceptionListener hasPlayerExceptionListener;

	@Inject
	public PlayerPresenterDefaultImpl(PlaybackManager playbackManager, ReleaseState releaseState,
									  HasOverlayButtonValueChangeHandler hasOverlayButtonValueChangeHandler,
									  HasPlayerExceptionListener hasPlayerExceptionListener) {
		this.playbackManager = playbackManager;
		this.releaseState = releaseState;
		this.hasOverlayButtonValueChangeHandler = hasOverlayButtonValueChangeHandler;
		this.hasPlayerExceptionListener = hasPlayerExceptionListener;
		// Runs after every field is assigned, so the listener's later use of releaseState sees the
		// injected instance.
		setHandlers();
	}


	/**
	 * Errors leave the presenter only through this method, on the listener given at construction.
	 */
	private void fireEvent(PLEvent<?> pEvent) {
		hasPlayerExceptionListener.fireEvent(pEvent);
	}


	
	/**
	 * Set handlers on self.
	 */
	private void setHandlers()
	{
		hasOverlayButtonValueChangeHandler.getOverlayButtonValueChangeHandler().
				addValueChangeHandler(new ValueChangeHandler<OverlayButtonValue>(){
			@Override
			public void onValueChange(ValueChangeEvent<OverlayButtonValue> event){
				// The event's button value is not read, and no ReleaseStateData accompanies this
				// action.
				releaseState.input(ReleaseState.Action.REQUEST_SET_WARMED_RELEASE, null);
			}
		});
	}


	@Override
	public void setReleaseUrl(URL inReleaseUrl) {
		ReleaseStateData releaseStateData = new ReleaseStateData();
		// Stored before the rewrite, so the state data carries both the caller's URL and the
		// rewritten one.
		releaseStateData.setOriginalReleaseURI(inReleaseUrl);
		try {
			releaseStateData.setReleaseURI(applySetReleaseQueryParamsToURI.apply(inReleaseUrl));
			releaseState.input(ReleaseState.Action.REQUEST_SET_RELEASE, releaseStateData);
		} catch (MalformedURLException failure) {
			// A null URL also ends here, because the rewriter throws MalformedURLException for a
			// null base; the wrapped failure is sent with codes 0 and 0.
			fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException(failure, 0, 0)));
		}
	}

	@Override
	public void loadReleaseUrl(URL inReleaseUrl) {
		ReleaseStateData releaseStateData = new ReleaseStateData();
		releaseStateData.setOriginalReleaseURI(inReleaseUrl);
		try {
			// Replaces any existing format parameter with format=preview; no width or height is
			// added on this path.
			releaseStateData.setReleaseURI(applyLoadReleaseQueryParamsToURI.apply(inReleaseUrl));
			releaseState.input(ReleaseState.Action.REQUEST_LOAD_RELEASE, releaseStateData);
		} catch (MalformedURLException failure) {
			fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException(failure, 0, 0)));
		}
	}

	@Override
	public void setUseNativeControls(boolean useNativeControls)
	{
		playbackManager.setUseNativeControls(useNativeControls);
	}

	@Override
	public boolean getUseNativeControls() {return playbackManager.getUseNativeControls();}

}
