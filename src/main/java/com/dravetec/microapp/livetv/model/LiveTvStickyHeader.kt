/*
 * Groups list entries under date headers whose keys are strings in yyyy-MM-dd form, comparing them
 * by calendar day and showing them as relative-date text cards.
 */
package com.dravetec.microapp.livetv.model

import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.list.sticky_header.StickyHeaderAdapter
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.utils.DateFormatter

internal class LiveTvStickyHeader : StickyHeaderAdapter.HeaderComparator {
    companion object {}

    override fun isSameHeader(firstHeader: String?, secondHeader: String?): Boolean {
        // A null header never reaches the parser and yields a null date, which is still passed to
        // isSameDay.
        val firstDate = firstHeader?.let { DateFormatter.parseDate(it, "yyyy-MM-dd") }
        val secondDate = secondHeader?.let { DateFormatter.parseDate(it, "yyyy-MM-dd") }
        return DateFormatter.isSameDay(firstDate, secondDate)
    }

    override fun createHeader(headerValue: String): TextCardModel {
        val date = DateFormatter.parseDate(headerValue, "yyyy-MM-dd")
        // When parsing gives null, the raw header string becomes both the card title and the card
        // id.
        val formattedDate = date?.let { DateFormatter.formatRelativeDate(it) } ?: headerValue
        return TextCardModel(
            cardTitle = TextModel(formattedDate),
            cardId = formattedDate
        )
    }
}
