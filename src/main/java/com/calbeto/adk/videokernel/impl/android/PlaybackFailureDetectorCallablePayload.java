package com.calbeto.adk.videokernel.impl.android;

/**
 * Empty payload returned by PlaybackFailureDetectorCallable.
 */
class PlaybackFailureDetectorCallablePayload {
}
