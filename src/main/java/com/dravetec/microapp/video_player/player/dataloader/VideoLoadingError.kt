/*
 * Failed outcome of a video load, carrying its cause.
 */
package com.dravetec.microapp.video_player.player.dataloader

class VideoLoadingError(val error: Throwable) : VideoLoadingResult()
