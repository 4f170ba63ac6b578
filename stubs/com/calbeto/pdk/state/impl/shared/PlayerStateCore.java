// Stand-in for the player SDK class PlayerStateCore (outside code, not served): its states and their order work for real.
package com.calbeto.pdk.state.impl.shared;

import com.calbeto.pdk.state.api.PlayerStateData;
import com.calbeto.state.dsl.StateMachine;

/** The player state's states and the inputs that move between them. */
public class PlayerStateCore {
    public enum State {
        STANDBY,
        PRE_STANDBY,
        PRE_PLAYBACK,
        PLAYBACK,
        PRE_ADS,
        ADS
    }

    public enum Input {
        REQUEST_STANDBY,
        REQUEST_PRE_STANDBY,
        REQUEST_PRE_PLAYBACK,
        REQUEST_PLAYBACK,
        REQUEST_PRE_ADS,
        REQUEST_ADS,
        REQUEST_PAUSE
    }

    public StateMachine<State, Input, PlayerStateData> getStateMachine() {
        return new StateMachine<State, Input, PlayerStateData>()
            .init(State.STANDBY)
            .define(State.STANDBY)
                .when(Input.REQUEST_PRE_PLAYBACK).change(State.PRE_PLAYBACK)
                .when(Input.REQUEST_PRE_STANDBY).change(State.PRE_STANDBY)
                .end()
            .define(State.PRE_STANDBY)
                .when(Input.REQUEST_STANDBY).change(State.STANDBY)
                .when(Input.REQUEST_PRE_PLAYBACK).change(State.PRE_PLAYBACK)
                .end()
            .define(State.PRE_PLAYBACK)
                .when(Input.REQUEST_PRE_ADS).change(State.PRE_ADS)
                .when(Input.REQUEST_PLAYBACK).change(State.PLAYBACK)
                .when(Input.REQUEST_PRE_STANDBY).change(State.PRE_STANDBY)
                .end()
            .define(State.PLAYBACK)
                .when(Input.REQUEST_PRE_ADS).change(State.PRE_ADS)
                .when(Input.REQUEST_PRE_PLAYBACK).change(State.PRE_PLAYBACK)
                .when(Input.REQUEST_PRE_STANDBY).change(State.PRE_STANDBY)
                .end()
            .define(State.PRE_ADS)
                .when(Input.REQUEST_ADS).change(State.ADS)
                .when(Input.REQUEST_PRE_STANDBY).change(State.PRE_STANDBY)
                .end()
            .define(State.ADS)
                .when(Input.REQUEST_PLAYBACK).change(State.PLAYBACK)
                .when(Input.REQUEST_PRE_ADS).change(State.PRE_ADS)
                .when(Input.REQUEST_PRE_PLAYBACK).change(State.PRE_PLAYBACK)
                .when(Input.REQUEST_PRE_STANDBY).change(State.PRE_STANDBY)
                .end();
    }
}
