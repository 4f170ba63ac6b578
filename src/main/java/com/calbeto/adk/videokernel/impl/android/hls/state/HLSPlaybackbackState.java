/*
 * Drives HLS playback by feeding inputs into an HLSStateMachine and running the side effects each
 * entered state calls for through seven capability interfaces supplied by the caller. Public
 * requests (load, start, show, hide, position and progress updates) and the completion events
 * raised by the show, hide and build capabilities are each packed into a Data record and passed to
 * the machine. The machine answers through three registered callbacks: onStateInput caches request
 * values, onStateChange performs the action for the new state, and onStateExit may veto a
 * transition. The last* fields carry the most recent URI, offset, position and pending start, so
 * inputs that lack those values still carry them.
 */
package com.calbeto.adk.videokernel.impl.android.hls.state;

import com.calbeto.adk.lifecycle.HasLifecycle;
import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.state.dsl.Function;
import com.calbeto.state.dsl.OnInput;
import com.calbeto.state.dsl.StateExit;
import com.calbeto.util.log.debug.Debug;

import java.net.URL;

public class HLSPlaybackbackState implements HasLifecycle {

  /**
   * Owned here and also handed to the lifecycle, so destroy() reaches the same machine that the
   * public methods drive.
   */
  private final HLSStateMachine stateMachine = new HLSStateMachine();
  private final Lifecycle lifecycle;

  private final CanShow canShow;
  private final CanHide canHide;
  private final CanStart canStart;
  private final CanSeek canSeek;
  private final CanBuild canBuild;
  private final CanLoad canLoad;
  private final CanDestroy canDestroy;

  /**
   * Mirrors whether the machine last entered PLAYING; rewritten on every state change and read by
   * isPlaying().
   */
  private boolean playing;

  /**
   * Context cached from earlier inputs: URI and offset from the last LOAD_REQUEST, position from
   * the last UPDATE_CURRENT_POSITION, and whether a start was asked for outside PLAYING. They hold
   * null, 0 and false until first set.
   */
  private URL lastMediaURI;
  private int lastLoadMediaOffset;
  private int lastCurrentPosition;
  private boolean lastStartRequested;

  public HLSPlaybackbackState(CanShow canShow, CanHide canHide,
                              CanStart canStart, CanSeek canSeek,
                              CanBuild canBuild, CanLoad canLoad,
                              CanDestroy canDestroy) {
    this.canShow = canShow;
    this.canHide = canHide;
    this.canStart = canStart;
    this.canSeek = canSeek;
    this.canBuild = canBuild;
    this.canLoad = canLoad;
    this.canDestroy = canDestroy;

    // destroy() on this lifecycle sends DESTROY_REQUEST, which the machine accepts in every state
    // except DESTROYING.
    lifecycle = new LifecycleDefaultImpl(stateMachine);

    /**
     * Connect behavior to the state machine
     */
    stateMachine
      .call(new Function<HLSStateMachine.State, HLSStateMachine.Data>() {
        @Override
        public void when(HLSStateMachine.State oldState,
                         HLSStateMachine.State newState,
                         HLSStateMachine.Data data) {
          onStateChange(oldState, newState, data);
        }
      }).call(new OnInput<HLSStateMachine.State, HLSStateMachine.Data>() {
        @Override
        public void when(HLSStateMachine.State state,
                         HLSStateMachine.Data data) {
          onStateInput(state, data);
        }
      }).allow(new StateExit<HLSStateMachine.State, HLSStateMachine.Data>() {
        @Override
        public boolean when(HLSStateMachine.State source,
                            HLSStateMachine.State destination,
                            HLSStateMachine.Data data) {
          // The returned flag decides whether the transition proceeds; for example, with a load
          // offset of 5000, a position update of 4800 in SEEKING_TO_OFFSET is refused and one of
          // 5100 lets the machine remove the mask.
          return onStateExit(source, destination, data);
        }
      }).end();

    /**
     * Connect can callbacks to the behavior, converting live callbacks
     * into events, accepted into the state by the state machine.
     */
    canShow.getOnShowHandler().addValueChangeHandler(new ValueChangeHandler<CanShow.OnShow>() {
      @Override
      public void onValueChange(ValueChangeEvent<CanShow.OnShow> onShowValueChangeEvent) {
        // A finished show becomes SHOW_COMPLETED, which moves REMOVING_MASK to PLAYING.
        onShow(onShowValueChangeEvent);
      }
    });
    canHide.getOnHideHandler().addValueChangeHandler(new ValueChangeHandler<CanHide.OnHide>() {
      @Override
      public void onValueChange(ValueChangeEvent<CanHide.OnHide> onHideValueChangeEvent) {
        // A finished hide becomes HIDE_COMPLETED, which advances both masking states and
        // UNLOADING.
        onHide(onHideValueChangeEvent);
      }
    });
    canBuild.getOnBuildHandler().addValueChangeHandler(new ValueChangeHandler<CanBuild.OnBuild>() {
      @Override
      public void onValueChange(ValueChangeEvent<CanBuild.OnBuild> onBuildValueChangeEvent) {
        // A finished build becomes BUILD_COMPLETED, which moves either BUILDING state to its
        // PREPARING state, where the media is loaded.
        onBuild(onBuildValueChangeEvent);
      }
    });
  }

  /**
   * onBuild, onHide and onShow differ only in the input; each copies all four cached values so the
   * machine's callbacks see the current URI, offset, position and start flag, since the completion
   * event carries none of them.
   */
  private void onBuild(ValueChangeEvent<CanBuild.OnBuild> onBuildValueChangeEvent) {
    HLSStateMachine.Data inputData = new HLSStateMachine.Data();
    inputData.input = HLSStateMachine.Input.BUILD_COMPLETED;
    inputData.mediaURI = lastMediaURI;
    inputData.loadMediaOffset = lastLoadMediaOffset;
    inputData.currentPosition = lastCurrentPosition;
    inputData.startRequested = lastStartRequested;
    stateMachine.input(inputData.input, inputData);
  }

  private void onHide(ValueChangeEvent<CanHide.OnHide> onHideValueChangeEvent) {
    HLSStateMachine.Data inputData = new HLSStateMachine.Data();
    inputData.input = HLSStateMachine.Input.HIDE_COMPLETED;
    inputData.mediaURI = lastMediaURI;
    inputData.loadMediaOffset = lastLoadMediaOffset;
    inputData.currentPosition = lastCurrentPosition;
    inputData.startRequested = lastStartRequested;
    stateMachine.input(inputData.input, inputData);
  }

  private void onShow(ValueChangeEvent<CanShow.OnShow> onShowValueChangeEvent) {
    HLSStateMachine.Data inputData = new HLSStateMachine.Data();
    inputData.input = HLSStateMachine.Input.SHOW_COMPLETED;
    inputData.mediaURI = lastMediaURI;
    inputData.loadMediaOffset = lastLoadMediaOffset;
    inputData.currentPosition = lastCurrentPosition;
    inputData.startRequested = lastStartRequested;
    stateMachine.input(inputData.input, inputData);
  }

  /**
   * Called when the state machine wishes to exit a state.
   *
   * @param source      the source state pending exit
   * @param destination the destination state to transition to
   * @param data        the input data associated with this state input
   * @return true to allow exit
   */
  private boolean onStateExit(HLSStateMachine.State source,
                              HLSStateMachine.State destination,
                              HLSStateMachine.Data data) {
    /*
     * Reset the cached start request when leaving a loading state or entering playback
     */
    if (source == HLSStateMachine.State.LOADING ||
      source == HLSStateMachine.State.LOADING_AFTER_RESTING ||
      destination == HLSStateMachine.State.PLAYING) {
      // Clearing here keeps a start that a loading state has already acted on, or that reached
      // PLAYING, from being replayed: otherwise a later load() would copy the stale true into its
      // record and LOADING_AFTER_RESTING would call start() again.
      lastStartRequested = false;
    }

    /*
     * Don't remove the mask after an offset seek until the position has passed the offset.
     */
    return !(source == HLSStateMachine.State.SEEKING_TO_OFFSET &&
      destination == HLSStateMachine.State.REMOVING_MASK &&
      data.currentPosition <= data.loadMediaOffset);

  }

  /**
   * Called when an event is called on the state machine, so
   * that we can react to the initial input.
   *
   * @param state current state
   * @param data  the data associated with this input
   */
  private void onStateInput(HLSStateMachine.State state, HLSStateMachine.Data data) {
    // Every input is logged; only the inputs listed in the switch have side effects here.
    Debug.get().log("HLSPlaybackbackState, state input: " + data.input + " in state " + state);

    switch (data.input) {
      case LOAD_REQUEST:
        // Cached so that later records, and the PREPARING states through them, use this URI and
        // offset.
        lastLoadMediaOffset = data.loadMediaOffset;
        lastMediaURI = data.mediaURI;
        break;
      case START_REQUEST_WITH_OFFSET:
        // Both start inputs unblock first; in PLAYING the start is applied at once, otherwise the
        // flag is kept so load() can forward it and a later LOADING or LOADING_AFTER_RESTING entry
        // can replay it through start().
        canStart.unblock();
        if (state == HLSStateMachine.State.PLAYING) {
          canStart.start();
        } else {
          // Records built by start() always carry true here.
          lastStartRequested = data.startRequested;
        }
        break;
      case START_REQUEST_WITH_NO_OFFSET:
        canStart.unblock();
        if (state == HLSStateMachine.State.PLAYING) {
          canStart.start();
        } else {
          lastStartRequested = data.startRequested;
        }
        break;
      case UPDATE_CURRENT_POSITION:
        // Stored so records built by other inputs carry the latest position.
        lastCurrentPosition = data.currentPosition;
        break;
      case SHOW_REQUEST:
        // Show and hide requests act directly only in PLAYING; in other states the machine's own
        // masking steps decide visibility.
        if (state == HLSStateMachine.State.PLAYING) {
          canShow.show();
        }
        break;
      case HIDE_REQUEST:
        if (state == HLSStateMachine.State.PLAYING) {
          canHide.hide(false, false);
        }
        break;
    }
  }

  /**
   * Receive state change updates from the state machine and execute
   * state changes.
   *
   * @param oldState the old state
   * @param newState the new state
   * @param data     the data associated with the state change
   */
  private void onStateChange(HLSStateMachine.State oldState,
                             HLSStateMachine.State newState,
                             HLSStateMachine.Data data) {
    Debug.get().log("HLSPlaybackbackState, state change: " + oldState + " --> " + newState);

    // Recomputed on every change, so moving from PLAYING to any other state clears it.
    playing = (newState == HLSStateMachine.State.PLAYING);

    switch (newState) {
      case BUILDING_WITH_OFFSET:
        // The build's completion comes back through the OnBuild handler as BUILD_COMPLETED.
        canBuild.build();
        break;
      case BUILDING_WITH_NO_OFFSET:
        canBuild.build();
        break;
      case LOADING:
        // data.startRequested was copied from lastStartRequested by the input that led here, such
        // as onHide when leaving UNLOADING.
        if (data.startRequested) {
          Debug.get().log("HLSPlaybackbackState, state LOADING: starting from cached start request");
          // start() sends a fresh START_REQUEST_WITH_NO_OFFSET from inside this callback; LOADING
          // maps that input to PREPARING_NO_OFFSET_PLAYBACK.
          this.start();
        }
        break;
      case LOADING_AFTER_RESTING:
        Debug.get().log("HLSPlaybackbackState, state LOADING_AFTER_RESTING: starting from cached start request");
        // Unlike LOADING, the log line here is written even when no start is pending.
        if (data.startRequested) {
          start();
        }
        break;
      case PREPARING_OFFSET_SEEK:
        // Loads the URI and offset captured by the last LOAD_REQUEST; UPDATE_MEDIA_LOADED then
        // moves on to masking.
        canLoad.load(data.mediaURI, data.loadMediaOffset);
        break;
      case PREPARING_NO_OFFSET_PLAYBACK:
        canLoad.load(data.mediaURI, data.loadMediaOffset);
        break;
      case SEEKING_TO_OFFSET:
        // Seeks to the load offset; the mask stays until onStateExit sees a reported position past
        // it.
        canSeek.seek(data.loadMediaOffset);
        break;
      case MASKING_OFFSET_SEEK:
        // The offset path passes true as leaveLastFrame while masking, the no-offset path passes
        // false.
        canHide.hide(false, true);
        break;
      case MASKING_NO_OFFSET_PLAYBACK:
        canHide.hide(false, false);
        break;
      case REMOVING_MASK:
        canShow.show();
        break;
      case UNLOADING:
        // Unloading passes true as fireLoadingEvent; the HIDE_COMPLETED that follows moves the
        // machine to LOADING.
        canHide.hide(true, false);
        break;
      case DESTROYING:
        // DESTROYING defines no transitions, so this is the last action the machine triggers.
        canDestroy.destroy();
        break;
    }
  }

  /**
   * Load a new media resource, optionally starting at the given offset.
   *
   * @param mediaURI    the uri of the media resource to load
   * @param loadMediaOffset the offset, from the beginning of the media asset, to start playback
   */
  public void load(URL mediaURI, int loadMediaOffset) {
    // currentPosition is not set, so this record carries 0; lastStartRequested is forwarded so a
    // start kept earlier makes LOADING_AFTER_RESTING call start().
    HLSStateMachine.Data inputData = new HLSStateMachine.Data();
    inputData.input = HLSStateMachine.Input.LOAD_REQUEST;
    inputData.mediaURI = mediaURI;
    inputData.loadMediaOffset = loadMediaOffset;
    inputData.startRequested = lastStartRequested;

    stateMachine.input(inputData.input, inputData);
  }

  /**
   * Start playback of a loaded media resource.
   */
  public void start() {
    Debug.get().log("HLSPlaybackbackState, start()");
    HLSStateMachine.Data inputData = new HLSStateMachine.Data();
    // Always the no-offset start input, so from LOADING_AFTER_RESTING it leads to
    // BUILDING_WITH_NO_OFFSET and from LOADING to PREPARING_NO_OFFSET_PLAYBACK.
    inputData.input = HLSStateMachine.Input.START_REQUEST_WITH_NO_OFFSET;
    inputData.mediaURI = lastMediaURI;
    inputData.loadMediaOffset = lastLoadMediaOffset;
    inputData.currentPosition = lastCurrentPosition;
    // Set to true so that, outside PLAYING, onStateInput keeps the request in lastStartRequested.
    inputData.startRequested = true;

    stateMachine.input(inputData.input, inputData);
  }

  /**
   * Inform the state machine of movement in position, so that it can adjust
   * state accordingly.
   *
   * @param currentPosition the current playback position
   */
  public void updateCurrentPosition(int currentPosition) {
    // The new position travels in this record, and onStateExit compares it with the load offset
    // when leaving SEEKING_TO_OFFSET.
    HLSStateMachine.Data inputData = new HLSStateMachine.Data();
    inputData.input = HLSStateMachine.Input.UPDATE_CURRENT_POSITION;
    inputData.mediaURI = lastMediaURI;
    inputData.loadMediaOffset = lastLoadMediaOffset;
    inputData.currentPosition = currentPosition;
    inputData.startRequested = lastStartRequested;

    stateMachine.input(inputData.input, inputData);
  }

  public void updateMediaLoaded() {
    HLSStateMachine.Data inputData = new HLSStateMachine.Data();
    // Moves either PREPARING state on to its masking state.
    inputData.input = HLSStateMachine.Input.UPDATE_MEDIA_LOADED;
    inputData.mediaURI = lastMediaURI;
    inputData.loadMediaOffset = lastLoadMediaOffset;
    inputData.currentPosition = lastCurrentPosition;
    inputData.startRequested = lastStartRequested;

    stateMachine.input(inputData.input, inputData);
  }

  public void updatePlaybackStarted() {
    HLSStateMachine.Data inputData = new HLSStateMachine.Data();
    // Moves WAITING_TO_SEEK to SEEKING_TO_OFFSET and STARTING_PLAYBACK_FROM_NO_OFFSET to
    // REMOVING_MASK.
    inputData.input = HLSStateMachine.Input.UPDATE_PLAYBACK_STARTED;
    inputData.mediaURI = lastMediaURI;
    inputData.loadMediaOffset = lastLoadMediaOffset;
    inputData.currentPosition = lastCurrentPosition;
    inputData.startRequested = lastStartRequested;

    stateMachine.input(inputData.input, inputData);
  }

  public void show() {
    HLSStateMachine.Data inputData = new HLSStateMachine.Data();
    inputData.input = HLSStateMachine.Input.SHOW_REQUEST;
    inputData.mediaURI = lastMediaURI;
    inputData.loadMediaOffset = lastLoadMediaOffset;
    inputData.currentPosition = lastCurrentPosition;
    inputData.startRequested = lastStartRequested;

    stateMachine.input(inputData.input, inputData);
  }

  public void hide() {
    HLSStateMachine.Data inputData = new HLSStateMachine.Data();
    inputData.input = HLSStateMachine.Input.HIDE_REQUEST;
    inputData.mediaURI = lastMediaURI;
    inputData.loadMediaOffset = lastLoadMediaOffset;
    inputData.currentPosition = lastCurrentPosition;
    inputData.startRequested = lastStartRequested;

    stateMachine.input(inputData.input, inputData);
  }

  @Override
  public Lifecycle getLifecycle() {
    return lifecycle;
  }

  private static class LifecycleDefaultImpl implements Lifecycle {

    private final HLSStateMachine stateMachine;

    private LifecycleDefaultImpl(HLSStateMachine stateMachine) {
      this.stateMachine = stateMachine;
    }

    @Override
    public void destroy() {
      // No cached values are copied, so the record keeps Java defaults; the resulting DESTROYING
      // state calls canDestroy.destroy().
      HLSStateMachine.Data inputData = new HLSStateMachine.Data();
      inputData.input = HLSStateMachine.Input.DESTROY_REQUEST;
      stateMachine.input(inputData.input, inputData);
    }
  }

  /**
   * Reports the flag kept by onStateChange, which is true only while the machine's last entered
   * state is PLAYING.
   */
  public boolean isPlaying() {
    return playing;
  }

  /**
   * CanShow, CanHide and CanBuild also expose completion events that the constructor turns into
   * machine inputs; the other capabilities are only called.
   */
  public static interface CanShow {
    public void show();

    public HasValueChangeHandlers<OnShow> getOnShowHandler();

    public static class OnShow {
    }
  }

  public static interface CanHide {
    public void hide(boolean fireLoadingEvent, boolean leaveLastFrame);

    public HasValueChangeHandlers<OnHide> getOnHideHandler();

    public static class OnHide {
    }

  }

  /**
   * unblock() is called on every start input, start() only when the machine is already PLAYING.
   */
  public static interface CanStart {
    public void start();

    public void block();

    public void unblock();
  }

  public static interface CanSeek {
    public void seek(int offset);
  }

  public static interface CanBuild {
    public void build();

    public HasValueChangeHandlers<OnBuild> getOnBuildHandler();

    public static class OnBuild {
    }
  }

  public static interface CanLoad {
    public void load(URL mediaURI, int loadMediaOffset);
  }

  public static interface CanDestroy {
    public void destroy();
  }
}
