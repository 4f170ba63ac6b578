/*
 * Result type of loadVideoData, extended by the success and error types.
 */
package com.dravetec.microapp.video_player.player.dataloader

sealed class VideoLoadingResult
