package com.dravetec.libraries.base.data.repository.player;

import com.dravetec.libraries.base.data.model.playback.PlaybackEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.d0;
import kotlinx.coroutines.flow.w;

public final class PlayerRepositoryImpl implements PlayerRepository {

	public final w<PlaybackEvent> playbackFlow = d0.b(0, 0, null, 7, null);

	/**
	 * Emits the given playback event to the playback flow.
	 */
	@Override
	public Object publishPlayback(final PlaybackEvent playbackEvent, final Continuation<? super Unit> $completion) {
		Object emit = playbackFlow.emit(playbackEvent, $completion);
		// COROUTINE_SUSPENDED is passed back so the caller suspends; any other result means emit
		// finished, and Unit is returned.
		if (emit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return emit;
		return Unit.INSTANCE;
	}
}
