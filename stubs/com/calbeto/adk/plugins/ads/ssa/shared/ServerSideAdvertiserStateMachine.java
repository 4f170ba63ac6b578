// Stand-in for the player SDK class ServerSideAdvertiserStateMachine (outside code, not served).
package com.calbeto.adk.plugins.ads.ssa.shared;

import com.calbeto.state.dsl.StateMachine;

/** The server-side ad plugin's states: resting, waiting for the ad's start, playing it, finishing it. */
public class ServerSideAdvertiserStateMachine extends StateMachine<ServerSideAdvertiserStateMachine.State, ServerSideAdvertiserStateMachine.Input, ServerSideAdvertiserStateMachine.Data> {
    public ServerSideAdvertiserStateMachine() {
        init(State.RESTING);
        define(State.RESTING).when(Input.START_REQUEST).change(State.STARTING).end();
        define(State.STARTING).when(Input.PLAYBACK_UPDATE).change(State.PLAYING).
            when(Input.PLAYBACK_COMPLETE).change(State.FINISHING).end();
        define(State.PLAYING).when(Input.PLAYBACK_UPDATE).change(State.FINISHING).
            when(Input.PLAYBACK_COMPLETE).change(State.FINISHING).end();
        define(State.FINISHING).when(Input.PLAYBACK_FINISHED).change(State.RESTING).end();
    }

    public enum State {
        RESTING,
        STARTING,
        PLAYING,
        FINISHING
    }

    public enum Input {
        START_REQUEST,
        PLAYBACK_UPDATE,
        PLAYBACK_COMPLETE,
        PLAYBACK_FINISHED
    }

    public static class Data {
        private final Input input;

        public Data(Input input) {
            this.input = input;
        }

        public Input getInput() {
            return input;
        }
    }
}
