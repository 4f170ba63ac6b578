/*
 * An empty final class that declares no fields or methods.
 */
package com.dravetec.microapp.video_player;

public final class AmcnVideoPlayerKt {
}
