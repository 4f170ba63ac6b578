/*
 * Flattens a remote ContentCompilerTextFields, whose entries are wrapper objects, into a
 * TextContent of plain values. Most entries yield their title string, titleImage yields its
 * default, and the QR code entry supplies both its title and its tts speech text. Badge-typed
 * entries go through one BadgeMapper owned by the instance: the main badge and three corner badges
 * use convertSecondary, and the two subheading lists use mapList. A missing wrapper leaves its
 * target field null.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.TextContent
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerTextFields

/**
 * Internal to the module; ContentCompilerInputMapper and ContentCompilerPropertiesMapper each
 * create one of these for their textFields.
 */
internal class ContentCompilerTextFieldsMapper : Converter<ContentCompilerTextFields, TextContent> {

    /**
     * Created once per mapper instance and reused for all six badge-related fields on every
     * conversion, instead of building a new BadgeMapper for each field.
     */
    private val badgeMapper = BadgeMapper()

    override fun ContentCompilerTextFields.convertPrimary(): TextContent {
        val property = this
        // qrCode and qrContentDescription both read the same source entry. For example, a QR code
        // that has a title but no tts gives a non-null qrCode and a null qrContentDescription.
        return TextContent(
            title = property.title?.title,
            showTitle = property.showTitle?.title,
            titleImage = property.titleImage?.default,
            subtitle = property.subtitle?.title,
            seasonEpisodeNumber = property.seasonEpisodeNumber?.title,
            episodeTitle = property.episodeTitle?.title,
            description = property.description?.title,
            videoNickname = property.videoNickname?.title,
            originalAirDate = property.originalAirDate?.title,
            airingTime = property.airingTime?.title,
            startDate = property.startDate?.title,
            endDate = property.endDate?.title,
            airing = property.airing?.title,
            startTime = property.startTime?.title,
            endTime = property.endTime?.title,
            badge = badgeMapper.convertSecondary(property.badge),
            logicalCta = property.logicalCTA?.title,
            header = property.header?.title,
            link = property.link?.title,
            qrCode = property.qrCode?.title,
            qrContentDescription = property.qrCode?.tts?.speechText,
            qrCodeHint = property.qrCodeHint?.title,
            flag = property.flag?.title,
            subhead = property.subhead?.title,
            tvContentRating = property.tvContentRating?.title,
            runtime = property.runtime?.title,
            availabilityMessage = property.availabilityMessage?.title,
            genre = property.genre?.title,
            subheading = badgeMapper.mapList(property.subheadings),
            secondarySubheading = badgeMapper.mapList(property.secondarySubheadings),
            topLeftBadge = badgeMapper.convertSecondary(property.topLeftBadge),
            bottomLeftBadge = badgeMapper.convertSecondary(property.bottomLeftBadge),
            bottomRightBadge = badgeMapper.convertSecondary(property.bottomRightBadge),
            bottomDescription = property.bottomDescription?.title,
            minimizedPlayerTitle = property.minimizedPlayerTitle?.title,
            minimizedPlayerSubtitle = property.minimizedPlayerSubtitle?.title,
            legalInfo = property.legalInfo?.title,
            haveAccount = property.haveAccount?.title,
            watchNextTitle = property.watchNextTitle?.title,
            watchNextShowTitle = property.watchNextShowTitle?.title,
            watchNextEpisodeTitle = property.watchNextEpisodeTitle?.title
        )
    }
}
