/*
 * Holds the nullable text fields and badges that describe one piece of content, so any of them may
 * be absent. Being a data class, it gets equality, hashing and copy from its properties. Only
 * toString is overridden, to print every property in declaration order as one line.
 */
package com.dravetec.libraries.content_compiler.data.models

/**
 * Every property is nullable, so a caller must null-check each field before using it. Badge values
 * appear both singly and as lists.
 */
data class TextContent(
       val title: String?,
       val showTitle: String?,
       val titleImage: String?,
       val subtitle: String?,
       val seasonEpisodeNumber: String?,
       val episodeTitle: String?,
       val description: String?,
       val videoNickname: String?,
       val originalAirDate: String?,
       val airingTime: String?,
       val startDate: String?,
       val endDate: String?,
       val airing: String?,
       val startTime: String?,
       val endTime: String?,
       val badge: Badge?,
       val logicalCta: String?,
       val header: String?,
       val link: String?,
       val qrCode: String?,
       val qrContentDescription: String?,
       val qrCodeHint: String?,
       val flag: String?,
       val subhead: String?,
       val tvContentRating: String?,
       val runtime: String?,
       val availabilityMessage: String?,
       val genre: String?,
       val subheading: List<Badge>?,
       val secondarySubheading: List<Badge>?,
       val topLeftBadge: Badge?,
       val bottomLeftBadge: Badge?,
       val bottomRightBadge: Badge?,
       val bottomDescription: String?,
       val minimizedPlayerTitle: String?,
       val minimizedPlayerSubtitle: String?,
       val legalInfo: String?,
       val haveAccount: String?,
       val watchNextTitle: String?,
       val watchNextShowTitle: String?,
       val watchNextEpisodeTitle: String?
)
{
       /**
        * Builds one line labelled "Text(" rather than the class name. String templates print a
        * null field as "null", a list as "[a, b]", and a Badge through its own toString.
        */
       override fun toString(): String {
              return buildString {
                     // The four appends only split a long literal. Each chunk but the last ends in
                     // ", ", so the joined output keeps one separator between fields.
                     append("Text(title=$title, showTitle=$showTitle, titleImage=$titleImage, subtitle=$subtitle, seasonEpisodeNumber=$seasonEpisodeNumber, episodeTitle=$episodeTitle, description=$description, videoNickname=$videoNickname, originalAirDate=$originalAirDate, ")
                     append("airingTime=$airingTime, startDate=$startDate, endDate=$endDate, airing=$airing, startTime=$startTime, endTime=$endTime, badge=$badge, ")
                     // The key is written "logicalCTA", unlike the property name logicalCta, so
                     // anything matching this output must use that spelling.
                     append("logicalCTA=$logicalCta, header=$header, link=$link, qrCode=$qrCode, qrContentDescription=$qrContentDescription, qrCodeHint=$qrCodeHint, flag=$flag, subhead=$subhead, tvContentRating=$tvContentRating, runtime=$runtime, availabilityMessage=$availabilityMessage, genre=$genre, ")
                     // The closing parenthesis sits in this last chunk only.
                     append("subheading=$subheading, secondarySubheading=$secondarySubheading, topLeftBadge=$topLeftBadge, bottomLeftBadge=$bottomLeftBadge, bottomRightBadge=$bottomRightBadge, bottomDescription=$bottomDescription, minimizedPlayerTitle=$minimizedPlayerTitle, minimizedPlayerSubtitle=$minimizedPlayerSubtitle, legalInfo=$legalInfo, haveAccount=$haveAccount, watchNextTitle=$watchNextTitle, watchNextShowTitle=$watchNextShowTitle, watchNextEpisodeTitle=$watchNextEpisodeTitle)")
              }
       }
}
