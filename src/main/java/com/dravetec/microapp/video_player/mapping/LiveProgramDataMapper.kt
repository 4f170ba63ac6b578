/*
 * Converts an EPG program into a LiveProgram, copying its title, genre and episode fields and
 * turning start and end dates given in seconds into milliseconds.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.epg.data.entities.Program
import com.dravetec.microapp.video_player.model.LiveProgram
import java.util.concurrent.TimeUnit

class LiveProgramDataMapper : DtoMapper<Program, LiveProgram>() {
    /**
     * A missing date becomes 0, and a start of 90 seconds becomes 90000 ms. TimeUnit caps the
     * result at Long.MAX_VALUE instead of overflowing.
     */
    override fun fromDto(program: Program) =
        LiveProgram(
            liveProgramStartTimeMillis = TimeUnit.SECONDS.toMillis(program.startDate ?: 0),
            liveProgramEndTimeMillis = TimeUnit.SECONDS.toMillis(program.endDate ?: 0),
            programTitle = program.programTitle,
            programShowTitle = program.programShowTitle,
            programGenre = program.programGenre,
            programSNumberENumber = program.programSNumberENumber,
        )
}
