/*
 * Success variant of the Adobe token result, holding the loaded token string.
 */
package com.dravetec.microapp.video_player.player.dataloader

internal class AdobeTokenLoadingSuccess(val token: String) : AdobeTokenLoadingResult()
