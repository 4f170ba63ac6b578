/*
 * Defines the transition table of the HLS playback machine, starting in RESTING. A first load
 * waits in LOADING_AFTER_RESTING, where a start request builds the view before preparing the
 * media; after an unload the machine waits in LOADING, where a start goes straight to preparing.
 * Both paths then mask, start or seek, and remove the mask before reaching PLAYING, driven by
 * completion and update inputs. A LOAD_REQUEST in the preparing, waiting, seeking, starting or
 * playing states goes to UNLOADING, which returns to LOADING once the hide completes. Every state
 * except DESTROYING accepts DESTROY_REQUEST, and DESTROYING defines no transitions.
 */
package com.calbeto.adk.videokernel.impl.android.hls.state;

import com.calbeto.state.dsl.StateMachine;

import java.net.URL;

class HLSStateMachine extends StateMachine<HLSStateMachine.State, HLSStateMachine.Input, HLSStateMachine.Data> {
  protected HLSStateMachine() {
    // RESTING accepts only a load or a destroy, so a start request here has no transition.
    init(State.RESTING);

    define(State.RESTING).when(Input.LOAD_REQUEST).change(State.LOADING_AFTER_RESTING).
      when(Input.DESTROY_REQUEST).change(State.DESTROYING).end();
    // A repeated load keeps the machine in LOADING_AFTER_RESTING; HLSPlaybackbackState caches the
    // new URI and offset on that input.
    define(State.LOADING_AFTER_RESTING).when(Input.LOAD_REQUEST).change(State.LOADING_AFTER_RESTING).
      when(Input.START_REQUEST_WITH_OFFSET).change(State.BUILDING_WITH_OFFSET).
      when(Input.START_REQUEST_WITH_NO_OFFSET).change(State.BUILDING_WITH_NO_OFFSET).
      when(Input.DESTROY_REQUEST).change(State.DESTROYING).end();
    define(State.BUILDING_WITH_OFFSET).when(Input.BUILD_COMPLETED).change(State.PREPARING_OFFSET_SEEK).
      when(Input.DESTROY_REQUEST).change(State.DESTROYING).end();
    define(State.BUILDING_WITH_NO_OFFSET).when(Input.BUILD_COMPLETED).change(State.PREPARING_NO_OFFSET_PLAYBACK).
      when(Input.DESTROY_REQUEST).change(State.DESTROYING).end();
    // LOADING differs from LOADING_AFTER_RESTING by skipping the BUILDING states.
    define(State.LOADING).when(Input.LOAD_REQUEST).change(State.LOADING).
      when(Input.START_REQUEST_WITH_OFFSET).change(State.PREPARING_OFFSET_SEEK).
      when(Input.START_REQUEST_WITH_NO_OFFSET).change(State.PREPARING_NO_OFFSET_PLAYBACK).
      when(Input.DESTROY_REQUEST).change(State.DESTROYING).end();
    // A new load while preparing abandons the current media through UNLOADING instead of loading
    // in place.
    define(State.PREPARING_OFFSET_SEEK).when(Input.LOAD_REQUEST).change(State.UNLOADING).
      when(Input.UPDATE_MEDIA_LOADED).change(State.MASKING_OFFSET_SEEK).
      when(Input.DESTROY_REQUEST).change(State.DESTROYING).end();
    define(State.PREPARING_NO_OFFSET_PLAYBACK).when(Input.LOAD_REQUEST).change(State.UNLOADING).
      when(Input.UPDATE_MEDIA_LOADED).change(State.MASKING_NO_OFFSET_PLAYBACK).
      when(Input.DESTROY_REQUEST).change(State.DESTROYING).end();
    // The offset path waits for UPDATE_PLAYBACK_STARTED before it seeks; the no-offset path goes
    // from masking to starting playback.
    define(State.MASKING_OFFSET_SEEK).when(Input.HIDE_COMPLETED).change(State.WAITING_TO_SEEK).
      when(Input.DESTROY_REQUEST).change(State.DESTROYING).end();
    define(State.MASKING_NO_OFFSET_PLAYBACK).when(Input.HIDE_COMPLETED).change(State.STARTING_PLAYBACK_FROM_NO_OFFSET).
      when(Input.DESTROY_REQUEST).change(State.DESTROYING).end();
    define(State.WAITING_TO_SEEK).when(Input.LOAD_REQUEST).change(State.UNLOADING).
      when(Input.UPDATE_PLAYBACK_STARTED).change(State.SEEKING_TO_OFFSET).
      when(Input.DESTROY_REQUEST).change(State.DESTROYING).end();
    // A position update after the seek leaves SEEKING_TO_OFFSET to remove the mask.
    define(State.SEEKING_TO_OFFSET).when(Input.LOAD_REQUEST).change(State.UNLOADING).
      when(Input.UPDATE_CURRENT_POSITION).change(State.REMOVING_MASK).
      when(Input.DESTROY_REQUEST).change(State.DESTROYING).end();
    define(State.STARTING_PLAYBACK_FROM_NO_OFFSET).when(Input.LOAD_REQUEST).change(State.UNLOADING).
      when(Input.UPDATE_PLAYBACK_STARTED).change(State.REMOVING_MASK).
      when(Input.DESTROY_REQUEST).change(State.DESTROYING).end();
    define(State.REMOVING_MASK).when(Input.SHOW_COMPLETED).change(State.PLAYING).
      when(Input.DESTROY_REQUEST).change(State.DESTROYING).end();
    define(State.PLAYING).when(Input.LOAD_REQUEST).change(State.UNLOADING).
      when(Input.DESTROY_REQUEST).change(State.DESTROYING).end();
    define(State.UNLOADING).when(Input.HIDE_COMPLETED).change(State.LOADING).
      when(Input.DESTROY_REQUEST).change(State.DESTROYING).end();
    define(State.DESTROYING).end();
  }

  protected static enum State {
    RESTING,
    BUILDING_WITH_OFFSET,
    BUILDING_WITH_NO_OFFSET,
    LOADING,
    PREPARING_OFFSET_SEEK,
    PREPARING_NO_OFFSET_PLAYBACK,
    WAITING_TO_SEEK,
    SEEKING_TO_OFFSET,
    STARTING_PLAYBACK_FROM_NO_OFFSET,
    MASKING_OFFSET_SEEK,
    MASKING_NO_OFFSET_PLAYBACK,
    REMOVING_MASK,
    PLAYING,
    UNLOADING,
    LOADING_AFTER_RESTING,
    DESTROYING
  }

  /**
   * Each input is sent by a public method or a completion handler of HLSPlaybackbackState.
   */
  protected static enum Input {
    LOAD_REQUEST,
    START_REQUEST_WITH_OFFSET,
    START_REQUEST_WITH_NO_OFFSET,
    BUILD_COMPLETED,
    SHOW_COMPLETED,
    HIDE_COMPLETED,
    DESTROY_REQUEST,
    UPDATE_CURRENT_POSITION,
    UPDATE_PLAYBACK_STARTED,
    UPDATE_MEDIA_LOADED,
    SHOW_REQUEST,
    HIDE_REQUEST
  }

  /**
   * One record per input: input names it, and the other fields carry the URI, offset, position and
   * start flag that the callbacks read; fields a sender leaves unset keep Java defaults.
   */
  protected static class Data {
    URL mediaURI;
    Input input;
    int loadMediaOffset;
    int currentPosition;
    boolean startRequested;
  }
}
