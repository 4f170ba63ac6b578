/*
 * Declares a final class that has no fields or methods.
 */
package com.dravetec.microapp.video_player.player.ui;

public final class VideoPlayerUiKt {
}
