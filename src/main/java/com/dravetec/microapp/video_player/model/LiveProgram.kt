package com.dravetec.microapp.video_player.model

/**
 * Times default to 0 when unset; nothing here checks that duration equals end minus start.
 */
data class LiveProgram(
    val liveProgramStartTimeMillis: Long = 0, // e.g. 1234567800000
    val liveProgramEndTimeMillis: Long = 0, // e.g. 1234567800000
    val liveProgramDurationMillis: Long = 0, // e.g. 123456780
    val programTitle: String?, // this is episode title
    val programShowTitle: String?, // this is show title
    val programGenre: String?, // e.g. "Sci-Fi & Fantasy, Action & Adventure"
    val programSNumberENumber: String?, // e.g. "S1;E22"
    val scheduleTimeText: String? = null // optional schedule time text
)
