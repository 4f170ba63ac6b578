/*
 * Contract for publishing a playback event through a suspending call written in Kotlin
 * continuation-passing form.
 */
package com.dravetec.libraries.base.data.repository.player;

import com.dravetec.libraries.base.data.model.playback.PlaybackEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface PlayerRepository {

	Object publishPlayback(final PlaybackEvent playbackEvent, final Continuation<? super Unit> continuation);
}
