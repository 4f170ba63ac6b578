/*
 * Uses the base slot selection unchanged, keeping the content-derived slot for live too.
 */
package com.dravetec.microapp.video_player.aps

class TveApsManager(apsKeys: APSKeys) : BaseApsManagerImpl(apsKeys)
