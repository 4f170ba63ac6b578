/*
 * Failure variant of the Adobe token result, carrying the thrown cause.
 */
package com.dravetec.microapp.video_player.player.dataloader

internal class AdobeTokenLoadingError(val error: Throwable) : AdobeTokenLoadingResult()
