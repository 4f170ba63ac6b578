package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter2
import com.dravetec.libraries.content_compiler.data.models.HeadLineText
import com.dravetec.libraries.content_compiler.data.models.HeadLines
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerHeadLines

internal class HeadLinesMapper : Converter2<ContentCompilerHeadLines, HeadLines> {

    /**
     * Each HeadLineText is always built, even when its slot is null. Its fields then hold nulls,
     * while the wrapper itself is never null.
     */
    override fun convertPrimary(lines: ContentCompilerHeadLines): HeadLines = HeadLines(
        topTitle = HeadLineText(
            lines.slot1?.text,
            lines.slot1?.hasTitleDivider
        ),
        middleTitle = HeadLineText(
            lines.slot2?.text,
            lines.slot2?.hasTitleDivider
        ),
        description = HeadLineText(
            lines.description?.text,
            lines.slot2?.hasTitleDivider
        ),
        badge = BadgeMapper().convertOrNull(lines.badge)
    )
}
