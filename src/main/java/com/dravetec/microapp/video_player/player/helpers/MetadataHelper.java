/*
 * Declares a final class that has no fields or methods.
 */
package com.dravetec.microapp.video_player.player.helpers;

public final class MetadataHelper {

}
