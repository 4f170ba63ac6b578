/*
 * Maps feature variables from a FeatureVariableReader to an ExoPlayer LoadControl, as an RxJava
 * Function usable in a map step. Each buffer duration read by key falls back to ExoPlayer's
 * default when the reader returns null.
 */
package com.dravetec.core.api.videourl

import com.dravetec.core.model.optimizely.FeatureVariableReader
import com.dravetec.core.utils.Logger
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.LoadControl
import io.reactivex.functions.Function

internal object LoadControlMapper : Function<FeatureVariableReader, LoadControl>{

    const val MIN_BUFFER_MS = "minBufferMs"
    const val MAX_BUFFER_MS = "maxBufferMs"
    const val BUFFER_FOR_PLAYBACK_MS = "bufferForPlaybackMs"

    override fun apply(featureVariableReader: FeatureVariableReader): LoadControl {
        // Example: if only maxBufferMs is set, say to 60000, the control uses 60000 as the max and
        // the library defaults for the other two.
        val minBufferMs = featureVariableReader.getInt(MIN_BUFFER_MS) ?: DefaultLoadControl.DEFAULT_MIN_BUFFER_MS
        val maxBufferMs = featureVariableReader.getInt(MAX_BUFFER_MS) ?: DefaultLoadControl.DEFAULT_MAX_BUFFER_MS
        val bufferForPlaybackMs = featureVariableReader.getInt(BUFFER_FOR_PLAYBACK_MS) ?: DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS
        Logger.d(FeatureVariableReader::class.java.simpleName, "Buffering values: minBufferMs = $minBufferMs, maxBufferMs = $maxBufferMs, bufferForPlaybackMs = $bufferForPlaybackMs")
        // The builder requires max >= min >= bufferForPlayback, so a configured value mixed with
        // defaults can be rejected; the rebuffer duration is never read from the reader.
        return DefaultLoadControl.Builder()
            .setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)
            .build()
    }
}
