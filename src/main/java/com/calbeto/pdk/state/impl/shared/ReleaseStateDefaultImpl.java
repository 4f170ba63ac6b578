/*
 * Runs the player's release lifecycle (load metadata, show a warming overlay, set and play a
 * release, clear it) as a state machine keyed by the private State and Input enums. Public actions
 * enter through input(), and each state change runs onStateChange, which does all the work: it
 * starts JSON or SMIL requests, toggles overlays, warms releases and starts playback. The
 * asynchronous service callbacks feed their results back as COMPLETE_, ERROR_ or CANCELED_ inputs.
 * When a request arrives while another is in flight, the new URIs are parked in the pending fields
 * and the old request is cancelled, and its onCancelled callback then replays those URIs. Some
 * states feed another input as soon as they are entered, so they pass straight on to the next
 * state.
 */
package com.calbeto.pdk.state.impl.shared;

import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.HasValueChangeHandlersTrait;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.pdk.error.api.HasPlayerExceptionListener;
import com.calbeto.pdk.error.api.PlayerException;
import com.calbeto.pdk.release.api.ReleaseWarmer;
import com.calbeto.pdk.smil.service.api.shared.SMILService;
import com.calbeto.pdk.smil.service.api.shared.SMILServiceValue;
import com.calbeto.pdk.state.api.OverlayHider;
import com.calbeto.pdk.state.api.ReleaseState;
import com.calbeto.pdk.state.api.ReleaseStateData;
import com.calbeto.pdk.state.api.ReleaseStateStatus;
import com.calbeto.playback.api.ControlPlayback;
import com.calbeto.service.json.api.JSONService;
import com.calbeto.service.json.api.JSONServiceValue;
import com.calbeto.state.dsl.Function;
import com.calbeto.state.dsl.OnInput;
import com.calbeto.state.dsl.StateExit;
import com.calbeto.state.dsl.StateMachine;
import com.calbeto.util.log.debug.Debug;

import java.net.MalformedURLException;
import java.net.URL;

import javax.inject.Inject;

/**
 * The primary implementation of the {@link com.calbeto.pdk.state.api.ReleaseState} interface.
 */
public class ReleaseStateDefaultImpl implements ReleaseState
{
	/**
	 * Receives a PlayerException when the JSON release load fails.
	 */
	private HasPlayerExceptionListener hasPlayerExceptionListener;

	/**
	 * Each CANCELING_ state waits for a cancel to finish, and its suffix names the request that
	 * follows.
	 */
	private enum State
	{
		/**
		 * This is the initial state and also the state that errors and clearing return to. It
		 * reacts only to load and set requests.
		 */
		STARTING,
		LOADING_RELEASE,
		CANCELING_LOADING_RELEASE_FOR_SET_RELEASE,
		CANCELING_LOADING_RELEASE_FOR_LOAD_RELEASE,
		CANCELING_LOADING_RELEASE_FOR_CLEAR_RELEASE,
		/**
		 * Release metadata has been loaded, the thumbnail and play overlay are shown, and the
		 * release is being warmed.
		 */
		SHOWING_OVERLAY,
		SHOWING_MENU_CARD_WARMED,
		HIDDEN_MENU_CARD_WARMED,
		SETTING_RELEASE,
		CANCELING_SETTING_RELEASE_FOR_SET_RELEASE,
		CANCELING_SETTING_RELEASE_FOR_LOAD_RELEASE,
		CANCELING_SETTING_RELEASE_FOR_CLEAR_RELEASE,
		/**
		 * Passes straight on: entering this state at once inputs REQUEST_SET_RELEASE with the
		 * warmer's URIs.
		 */
		SETTING_WARMED_RELEASE,
		PLAYING_RELEASE,
		SHOWING_MENU_CARD_PLAYING_RELEASE,
		HIDDEN_MENU_CARD_PLAYING_RELEASE,
		/**
		 * Passes straight on: entering this state at once inputs CLEAR_RELEASE, which leads back
		 * to STARTING.
		 */
		CLEARING_RELEASE
	}


	/**
	 * input() supplies the REQUEST_ inputs and CLEAR_RELEASE, and the service callbacks in
	 * onStateChange supply the COMPLETE_, ERROR_ and CANCELED_ inputs.
	 */
	private enum Input
	{
		REQUEST_SET_RELEASE,
		COMPLETE_SET_RELEASE,
		CANCELED_SET_RELEASE,
		ERROR_SET_RELEASE,
		REQUEST_LOAD_RELEASE,
		COMPLETE_LOAD_RELEASE,
		CANCELED_LOAD_RELEASE,
		ERROR_LOAD_RELEASE,
		REQUEST_SHOW_MENU_CARD,
		COMPLETE_SHOW_MENU_CARD,
		REQUEST_HIDE_MENU_CARD,
		COMPLETE_HIDE_MENU_CARD,
		REQUEST_SET_WARMED_RELEASE,
		CLEAR_RELEASE
	}

	/**
	 * Notified with a PLAYING status each time PLAYING_RELEASE is entered.
	 */
	private final HasValueChangeHandlers<ReleaseStateStatus> releaseStateStatusHandlerTrait = new HasValueChangeHandlersTrait<ReleaseStateStatus>();

	private final ControlPlayback controlPlayback;

	private final OverlayHider overlayHider;

	private final ReleaseWarmer releaseWarmer;

	/**
	 * Replaced on each entry to LOADING_RELEASE, and cancelled from the CANCELING_LOADING_ states.
	 */
	private JSONService.CallbackRegistration loadReleaseCallbackRegistration;

	/**
	 * Replaced on each entry to SETTING_RELEASE, and cancelled from the CANCELING_SETTING_ states.
	 */
	private SMILService.CallbackRegistration setReleaseCallbackRegistration;

	/**
	 * Written before a cancel and read by onCancelled, which builds the data for the CANCELED_
	 * input from it. Reset to null in CLEARING_RELEASE.
	 */
	private URL pendingReleaseURI;

	private URL pendingOriginalReleaseURI;

	private final StateMachine<State, Input, ReleaseStateData> stateMachine;

	private final JSONService jsonService;

	private final SMILService smilService;

	/**
	 * Constructor. Creates a state machine for the release state.
	 *
	 * @param controlPlayback            controlPlayback implementation
	 * @param overlayHider               OverlayHider implementation
	 * @param releaseWarmer              ReleaseWarmer implementation
	 * @param jsonService                JSONService implementation
	 * @param smilService                SMILService implementation
	 * @param hasPlayerExceptionListener listener that receives release loading errors
	 */
	@Inject
	public ReleaseStateDefaultImpl(ControlPlayback controlPlayback, OverlayHider overlayHider, ReleaseWarmer releaseWarmer, JSONService jsonService, SMILService smilService, HasPlayerExceptionListener hasPlayerExceptionListener)
	{
		this.controlPlayback = controlPlayback;
		this.overlayHider = overlayHider;
		this.releaseWarmer = releaseWarmer;
		this.jsonService = jsonService;
		this.smilService = smilService;
		this.hasPlayerExceptionListener = hasPlayerExceptionListener;

		// A new load or set request made during an in-flight request goes through a CANCELING_
		// state, so the new request starts only after the cancel callback. Trace: LOADING_RELEASE
		// plus REQUEST_SET_RELEASE goes to CANCELING_LOADING_RELEASE_FOR_SET_RELEASE, which stores
		// the URIs and cancels; onCancelled then inputs CANCELED_LOAD_RELEASE, which leads to
		// SETTING_RELEASE.
		stateMachine =
				new StateMachine<State, Input, ReleaseStateData>()
				.init(State.STARTING)
					.define(State.STARTING)
						.when(Input.REQUEST_LOAD_RELEASE).change(State.LOADING_RELEASE)
						.when(Input.REQUEST_SET_RELEASE).change(State.SETTING_RELEASE)
						.end()
					.define(State.LOADING_RELEASE)
						.when(Input.REQUEST_LOAD_RELEASE).change(State.CANCELING_LOADING_RELEASE_FOR_LOAD_RELEASE)
						.when(Input.REQUEST_SET_RELEASE).change(State.CANCELING_LOADING_RELEASE_FOR_SET_RELEASE)
						.when(Input.COMPLETE_LOAD_RELEASE).change(State.SHOWING_OVERLAY)
						.when(Input.ERROR_LOAD_RELEASE).change(State.STARTING)
						.when(Input.CLEAR_RELEASE).change(State.CANCELING_LOADING_RELEASE_FOR_CLEAR_RELEASE)
						.end()
					.define(State.CANCELING_LOADING_RELEASE_FOR_LOAD_RELEASE)
						.when(Input.CANCELED_LOAD_RELEASE).change(State.LOADING_RELEASE)
						.end()
					.define(State.CANCELING_LOADING_RELEASE_FOR_SET_RELEASE)
						.when(Input.CANCELED_LOAD_RELEASE).change(State.SETTING_RELEASE)
						.end()
					.define(State.CANCELING_LOADING_RELEASE_FOR_CLEAR_RELEASE)
						.when(Input.CLEAR_RELEASE).change(State.CLEARING_RELEASE)
						.end()
					.define(State.SHOWING_OVERLAY)
						.when(Input.REQUEST_LOAD_RELEASE).change(State.LOADING_RELEASE)
						.when(Input.REQUEST_SET_RELEASE).change(State.SETTING_RELEASE)
						.when(Input.REQUEST_SET_WARMED_RELEASE).change(State.SETTING_WARMED_RELEASE)
						.when(Input.REQUEST_SHOW_MENU_CARD).change(State.SHOWING_MENU_CARD_WARMED)
						.when(Input.CLEAR_RELEASE).change(State.CLEARING_RELEASE)
						.end()
					.define(State.SHOWING_MENU_CARD_WARMED)
						.when(Input.REQUEST_HIDE_MENU_CARD).change(State.HIDDEN_MENU_CARD_WARMED)
						.when(Input.REQUEST_LOAD_RELEASE).change(State.LOADING_RELEASE)
						.when(Input.REQUEST_SET_RELEASE).change(State.SETTING_RELEASE)
						.when(Input.REQUEST_SET_WARMED_RELEASE).change(State.SETTING_WARMED_RELEASE)
						.when(Input.CLEAR_RELEASE).change(State.CLEARING_RELEASE)
						.end()
					.define(State.HIDDEN_MENU_CARD_WARMED)
						.when(Input.REQUEST_SHOW_MENU_CARD).change(State.SHOWING_MENU_CARD_WARMED)
						.when(Input.REQUEST_LOAD_RELEASE).change(State.LOADING_RELEASE)
						.when(Input.REQUEST_SET_RELEASE).change(State.SETTING_RELEASE)
						.when(Input.REQUEST_SET_WARMED_RELEASE).change(State.SETTING_WARMED_RELEASE)
						.when(Input.CLEAR_RELEASE).change(State.CLEARING_RELEASE)
						.end()
					.define(State.SETTING_RELEASE)
						.when(Input.REQUEST_LOAD_RELEASE).change(State.CANCELING_SETTING_RELEASE_FOR_LOAD_RELEASE)
						.when(Input.REQUEST_SET_RELEASE).change(State.CANCELING_SETTING_RELEASE_FOR_SET_RELEASE)
						.when(Input.COMPLETE_SET_RELEASE).change(State.PLAYING_RELEASE)
						.when(Input.ERROR_SET_RELEASE).change(State.STARTING)
						.when(Input.CLEAR_RELEASE).change(State.CANCELING_SETTING_RELEASE_FOR_CLEAR_RELEASE)
						.end()
					.define(State.SETTING_WARMED_RELEASE)
						.when(Input.REQUEST_SET_RELEASE).change(State.SETTING_RELEASE)
						.end()
					.define(State.CANCELING_SETTING_RELEASE_FOR_LOAD_RELEASE)
						.when(Input.CANCELED_SET_RELEASE).change(State.LOADING_RELEASE)
						.end()
					.define(State.CANCELING_SETTING_RELEASE_FOR_SET_RELEASE)
						.when(Input.CANCELED_SET_RELEASE).change(State.SETTING_RELEASE)
						.end()
					.define(State.PLAYING_RELEASE)
						.when(Input.REQUEST_SHOW_MENU_CARD).change(State.SHOWING_MENU_CARD_PLAYING_RELEASE)
						.when(Input.REQUEST_SET_RELEASE).change(State.SETTING_RELEASE)
						.when(Input.REQUEST_LOAD_RELEASE).change(State.LOADING_RELEASE)
						.when(Input.CLEAR_RELEASE).change(State.CLEARING_RELEASE)
						.end()
					.define(State.SHOWING_MENU_CARD_PLAYING_RELEASE)
						.when(Input.REQUEST_HIDE_MENU_CARD).change(State.HIDDEN_MENU_CARD_PLAYING_RELEASE)
						.when(Input.REQUEST_SET_RELEASE).change(State.SETTING_RELEASE)
						.when(Input.REQUEST_LOAD_RELEASE).change(State.LOADING_RELEASE)
						.when(Input.CLEAR_RELEASE).change(State.CLEARING_RELEASE)
						.end()
					.define(State.HIDDEN_MENU_CARD_PLAYING_RELEASE)
						.when(Input.REQUEST_SHOW_MENU_CARD).change(State.SHOWING_MENU_CARD_PLAYING_RELEASE)
						.when(Input.REQUEST_SET_RELEASE).change(State.SETTING_RELEASE)
						.when(Input.REQUEST_LOAD_RELEASE).change(State.LOADING_RELEASE)
						.when(Input.CLEAR_RELEASE).change(State.CLEARING_RELEASE)
						.end()
					.define(State.CANCELING_SETTING_RELEASE_FOR_CLEAR_RELEASE)
						.when(Input.CLEAR_RELEASE).change(State.CLEARING_RELEASE)
						.end()
					.define(State.CANCELING_LOADING_RELEASE_FOR_CLEAR_RELEASE)
						.when(Input.CLEAR_RELEASE).change(State.CLEARING_RELEASE)
						.end()
					.define(State.CLEARING_RELEASE)
						.when(Input.CLEAR_RELEASE).change(State.STARTING)
						.end()
					.call(new Function<State, ReleaseStateData>()
					{
						// Every side effect lives in onStateChange, so this handler only passes
						// the transition on.
						@Override
						public void when(State oldState, State newState, ReleaseStateData args)
						{
							onStateChange(oldState, newState, args);
						}
					})
					.call(new OnInput<State, ReleaseStateData>()
					{
						// No per-input work is done; everything happens on state change.
						@Override
						public void when(State state, ReleaseStateData args)
						{

						}
					})
					.allow(new StateExit<State, ReleaseStateData>()
					{
						// Always allows the exit, so each defined transition is taken.
						@Override
						public boolean when(State oldState, State newState, ReleaseStateData args)
						{
							return true;
						}
					})
					.end();

	}


	/**
	 * Maps each of the six public actions to the Input of the same name. The completion, error and
	 * cancel inputs are fed only from within this class.
	 */
	@Override
	public void input(Action action, ReleaseStateData releaseStateData)
	{
		Debug.get().log("ReleaseState got action:" + action.toString(), ReleaseStateDefaultImpl.class.getSimpleName());

		switch(action)
		{
			case REQUEST_SET_RELEASE:
				stateMachine.input(Input.REQUEST_SET_RELEASE, releaseStateData);
				break;

			case REQUEST_SET_WARMED_RELEASE:
				stateMachine.input(Input.REQUEST_SET_WARMED_RELEASE, releaseStateData);
				break;

			case REQUEST_LOAD_RELEASE:
				stateMachine.input(Input.REQUEST_LOAD_RELEASE, releaseStateData);
				break;

			case REQUEST_SHOW_MENU_CARD:
				stateMachine.input(Input.REQUEST_SHOW_MENU_CARD, releaseStateData);
				break;

			case REQUEST_HIDE_MENU_CARD:
				stateMachine.input(Input.REQUEST_HIDE_MENU_CARD, releaseStateData);
				break;

			case CLEAR_RELEASE:
				stateMachine.input(Input.CLEAR_RELEASE, releaseStateData);
				break;
		}
	}

	/**
	 * Returns the single shared handler trait, whose registered handlers receive the PLAYING
	 * events.
	 */
	@Override
	public HasValueChangeHandlers<ReleaseStateStatus> getReleaseStateStatusHandler()
	{
		return releaseStateStatusHandlerTrait;
	}

	/**
	 * Runs the entry actions for newState, and uses oldState only for logging. Several cases call
	 * stateMachine.input from inside this callback, so they rely on the machine accepting input
	 * while it handles a change.
	 */
	private void onStateChange(State oldState, State newState, ReleaseStateData releaseStateData)
	{
		Debug.get().log("ReleaseState got state Change from:" + oldState + " to " + newState, ReleaseStateDefaultImpl.class.getSimpleName());

		switch(newState)
		{
			case LOADING_RELEASE:
				// Stops current playback before fetching the new release's metadata.
				controlPlayback.stopPlayback();
				// The registration is kept so that a later CANCELING_LOADING_ state can cancel
				// this request.
				loadReleaseCallbackRegistration = jsonService.get(releaseStateData.getReleaseURI(),
					releaseStateData.getOriginalReleaseURI(), new JSONService.Callback()
				{
					@Override
					public void onSuccess(JSONServiceValue value)
					{
						// The new data carries only the thumbnail and both URIs on to
						// SHOWING_OVERLAY.
						ReleaseStateData data = new ReleaseStateData();

						// If the thumbnail URL is malformed, the thumbnail stays null and the load
						// still completes. A null or empty URL also yields null.
						try
						{
							data.setWarmingOverlayThumbnailURI(getURIFromString(value.getRelease().getDefaultThumbnailUrl()));
						}
						catch(MalformedURLException e){ /* do nothing */ }

						data.setReleaseURI(value.getConvertedReleaseURI());
						data.setOriginalReleaseURI(value.getOriginalReleaseURI());
						stateMachine.input(Input.COMPLETE_LOAD_RELEASE, data);
					}

					@Override
					public void onFailure(Throwable caught)
					{
						// Reports the failure with both codes set to 0, then ERROR_LOAD_RELEASE
						// returns the machine to STARTING with null data.
						hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException(caught, 0, 0)));
						stateMachine.input(Input.ERROR_LOAD_RELEASE, null);
					}

					@Override
					public void onCancelled(JSONServiceValue value)
					{
						// Replays the parked URIs. From CANCELING_LOADING_RELEASE_FOR_LOAD_RELEASE
						// this leads to LOADING_RELEASE, and from the _FOR_SET_RELEASE state it
						// leads to SETTING_RELEASE.
						overlayHider.hideOverlay();
						ReleaseStateData data = new ReleaseStateData();
						data.setReleaseURI(pendingReleaseURI);
						data.setOriginalReleaseURI(pendingOriginalReleaseURI);
						stateMachine.input(Input.CANCELED_LOAD_RELEASE, data);
					}
				});
				break;

			case CANCELING_LOADING_RELEASE_FOR_SET_RELEASE:
				// The URIs must be stored before cancel(), because onCancelled reads them.
				pendingReleaseURI = releaseStateData.getReleaseURI();
				pendingOriginalReleaseURI = releaseStateData.getOriginalReleaseURI();
				loadReleaseCallbackRegistration.cancel();
				break;

			case CANCELING_LOADING_RELEASE_FOR_LOAD_RELEASE:
				pendingReleaseURI = releaseStateData.getReleaseURI();
				pendingOriginalReleaseURI = releaseStateData.getOriginalReleaseURI();
				loadReleaseCallbackRegistration.cancel();
				break;

			case CANCELING_LOADING_RELEASE_FOR_CLEAR_RELEASE:
				// Cancels the request, then moves straight to CLEARING_RELEASE without waiting for
				// a cancel callback.
				loadReleaseCallbackRegistration.cancel();
				stateMachine.input(Input.CLEAR_RELEASE, releaseStateData);
				break;

			case SHOWING_OVERLAY:
				// Warms the release by its original URI, so that a later
				// REQUEST_SET_WARMED_RELEASE can read the warmer's URIs.
				overlayHider.showWarming(releaseStateData.getWarmingOverlayThumbnailURI());
				overlayHider.showOverlay();
				releaseWarmer.warm(releaseStateData.getOriginalReleaseURI());
				break;

			case SETTING_RELEASE:
				// Stops playback and hides both overlays before the SMIL fetch.
				controlPlayback.stopPlayback();
				overlayHider.hideWarming();
				overlayHider.hideOverlay();

				Debug.get().log("Calling SETTING_RELEASE for " + releaseStateData.getOriginalReleaseURI());
				// For a file URL the original URI is fetched instead of the converted one. For
				// example, an original URL with protocol "FILE" or "file" is fetched as it stands,
				// and an "http" original fetches getReleaseURI().
				URL callURL = releaseStateData.getReleaseURI();
				if ("file".equals(releaseStateData.getOriginalReleaseURI().getProtocol().toLowerCase()))
				{
					callURL = releaseStateData.getOriginalReleaseURI();
				}
				setReleaseCallbackRegistration = smilService.get(callURL, new SMILService.Callback()
				{
					@Override
					public void onSuccess(SMILServiceValue value)
					{
						// The playlist and the release URI go on to PLAYING_RELEASE.
						ReleaseStateData data = new ReleaseStateData();
						data.setPlaylist(value.getPlaylist());
						data.setReleaseURI(value.getReleaseURI());
						stateMachine.input(Input.COMPLETE_SET_RELEASE, data);
					}

					@Override
					public void onFailure(Throwable caught)
					{
						// The throwable is logged only when it is not null, but ERROR_SET_RELEASE
						// is always input, which returns the machine to STARTING.
						if(caught != null)
						{
							String message = this.getClass().getName() + " got " + caught.getClass().getSimpleName() + " with message " + caught.getMessage() + ". Setting ERROR_SET_RELEASE input.";
							Debug.get().error(message);
						}
						stateMachine.input(Input.ERROR_SET_RELEASE, null);
					}

					@Override
					public void onCancelled(SMILServiceValue value)
					{
						// Unlike the load cancel, this does not hide the overlay, because entering
						// SETTING_RELEASE already hid it.
						ReleaseStateData data = new ReleaseStateData();
						data.setReleaseURI(pendingReleaseURI);
						data.setOriginalReleaseURI(pendingOriginalReleaseURI);
						Debug.get().log("Calling CANCELED_SET_RELEASE for " + pendingOriginalReleaseURI);
						stateMachine.input(Input.CANCELED_SET_RELEASE, data);
					}
				});
				break;

			case SETTING_WARMED_RELEASE:
				// Uses the URIs that the warmer stored during SHOWING_OVERLAY. The input below
				// moves this state on to SETTING_RELEASE.
				ReleaseStateData d = new ReleaseStateData();
				d.setReleaseURI(releaseWarmer.getReleaseURI());
				d.setOriginalReleaseURI(releaseWarmer.getOriginalReleaseURI());
				stateMachine.input(Input.REQUEST_SET_RELEASE, d);
				break;

			case CANCELING_SETTING_RELEASE_FOR_SET_RELEASE:
				// The URIs must be stored before cancel(), because onCancelled reads them.
				pendingReleaseURI = releaseStateData.getReleaseURI();
				pendingOriginalReleaseURI = releaseStateData.getOriginalReleaseURI();
				setReleaseCallbackRegistration.cancel();
				break;

			case CANCELING_SETTING_RELEASE_FOR_LOAD_RELEASE:
				pendingReleaseURI = releaseStateData.getReleaseURI();
				pendingOriginalReleaseURI = releaseStateData.getOriginalReleaseURI();
				setReleaseCallbackRegistration.cancel();
				break;

			case CANCELING_SETTING_RELEASE_FOR_CLEAR_RELEASE:
				// Cancels the request, then moves straight to CLEARING_RELEASE without waiting for
				// a cancel callback.
				setReleaseCallbackRegistration.cancel();
				stateMachine.input(Input.CLEAR_RELEASE, releaseStateData);
				break;

			case PLAYING_RELEASE:
				// Status handlers receive the PLAYING event before the playlist is loaded into
				// playback.
				overlayHider.hideWarming();
				releaseStateStatusHandlerTrait.fireEvent(new ValueChangeEvent<ReleaseStateStatus>(new ReleaseStateStatus(releaseStateData.getPlaylist(), ReleaseStateStatus.State.PLAYING)));
				controlPlayback.load(releaseStateData.getPlaylist());
				break;

			case SHOWING_MENU_CARD_WARMED:
				// The menu card covers a warmed release, so the play overlay is hidden and
				// HIDDEN_MENU_CARD_WARMED shows it again.
				overlayHider.hideOverlay();
				break;

			case HIDDEN_MENU_CARD_WARMED:
				overlayHider.showOverlay();
				break;

			// The menu card opens during playback, so the play overlay is hidden and
			// HIDDEN_MENU_CARD_PLAYING_RELEASE shows it again.
			case SHOWING_MENU_CARD_PLAYING_RELEASE:
				overlayHider.hideOverlay();
				break;

			case HIDDEN_MENU_CARD_PLAYING_RELEASE:
				overlayHider.showOverlay();
				break;

			case CLEARING_RELEASE:
				// Clears the parked URIs so that an old request cannot be replayed. Full path:
				// SETTING_RELEASE plus CLEAR_RELEASE goes to
				// CANCELING_SETTING_RELEASE_FOR_CLEAR_RELEASE, then CLEARING_RELEASE, then
				// STARTING.
				pendingReleaseURI = null;
				pendingOriginalReleaseURI = null;
				overlayHider.hideOverlay();
				overlayHider.hideWarming();
				stateMachine.input(Input.CLEAR_RELEASE, releaseStateData);
				break;
		}
	}

	/**
	 * Returns null for a null or empty string. Otherwise it builds a URL, which throws
	 * MalformedURLException for text it cannot parse.
	 */
	private static URL getURIFromString(String s) throws MalformedURLException
	{
		if (s == null || "".equals(s))
		{
			return null;
		}
		return new URL(s);
	}
}
