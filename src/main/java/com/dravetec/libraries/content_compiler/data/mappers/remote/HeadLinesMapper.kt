/*
 * Maps remote headline data into HeadLines: the two title slots and the description become
 * HeadLineText values, and the badge goes through BadgeMapper.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.HeadLineText
import com.dravetec.libraries.content_compiler.data.models.HeadLines
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerHeadLines

internal class HeadLinesMapper : Converter<ContentCompilerHeadLines, HeadLines> {

    /**
     * Each HeadLineText is always built, even when its source slot is null; in that case it holds
     * null text and a null divider flag.
     */
    override fun ContentCompilerHeadLines.convertPrimary(): HeadLines = HeadLines(
        slot1 = HeadLineText(
            this.slot1?.text,
            this.slot1?.hasTitleDivider
        ),
        slot2 = HeadLineText(
            this.slot2?.text,
            this.slot2?.hasTitleDivider
        ),
        description = HeadLineText(
            this.description?.text,
            this.description?.hasTitleDivider
        ),
        badge = BadgeMapper().convertOrNull(this.badge)
    )
}
