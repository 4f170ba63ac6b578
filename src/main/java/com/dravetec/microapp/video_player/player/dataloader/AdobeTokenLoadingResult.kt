/*
 * Sealed base type that the Adobe token success and error results extend.
 */
package com.dravetec.microapp.video_player.player.dataloader

internal sealed class AdobeTokenLoadingResult
