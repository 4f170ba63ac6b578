/*
 * Publishes playback events to collectors of a single shared flow.
 */
package com.dravetec.libraries.base.data.repository.player;

import com.dravetec.libraries.base.data.model.playback.PlaybackEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class PlayerRepositoryImpl implements PlayerRepository {

	/**
	 * With no replay and no extra buffer, emit suspends until all current collectors take the
	 * event. When there are no collectors, the event is dropped at once.
	 */
	public final MutableSharedFlow<PlaybackEvent> playbackFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

	/**
	 * Emits the given playback event to the playback flow.
	 */
	@Override
	public Object publishPlayback(final PlaybackEvent playbackEvent, final Continuation<? super Unit> continuation) {
		Object emit = playbackFlow.emit(playbackEvent, continuation);
		// Returns the suspension marker so the caller suspends as well; otherwise emit finished
		// inline and Unit is the result.
		if (emit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return emit;
		return Unit.INSTANCE;
	}
}
