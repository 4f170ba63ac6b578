/*
 * Converts a remote ContentCompilerProperties into the Properties model in a single pass. Scalar
 * fields are copied unchanged, and each nested object goes to its own mapper: text fields,
 * buttons, images, navigation, request, analytics metadata, top header, inputs, card size, keys,
 * download data, collapsing footer and TTS. A fresh nested mapper is built for each such field on
 * every call, so the only state kept between calls is topHeaderEnabled. A few target fields come
 * from deeper in the source: watch percentage from metadata, click action from action, logo from
 * networkLogo and top margin from the ott value of headerHeight.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.ImagePosterProperties
import com.dravetec.libraries.content_compiler.data.models.Properties
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerProperties

/**
 * topHeaderEnabled is fixed when the mapper is built and is read only when converting topHeader,
 * where it is passed on to ModuleMapper; no other field depends on it.
 */
class ContentCompilerPropertiesMapper(val topHeaderEnabled: Boolean) : Converter<ContentCompilerProperties, Properties> {

    override fun ContentCompilerProperties.convertPrimary(): Properties {
        // The alias matters in the metadata block below. Inside run, this refers to the converted
        // metadata, so the source's metadata and genres can only be reached through property.
        val property = this
        return Properties(
            pageType = property.pageType,
            contentType = property.contentType,
            nId = property.nId,
            iconKey = property.iconKey,
            layout = property.layout,
            textFields = ContentCompilerTextFieldsMapper().convertSecondary(property.textFields),
            buttons = ButtonMapper().mapValues(property.buttons),
            primaryButtons = ButtonMapper().mapList(property.primaryButtons),
            secondaryButtons = ButtonMapper().mapList(property.secondaryButtons),
            menuButtons = ButtonMapper().mapList(property.menuButtons),
            images = ImagesMapper().convertSecondary(property.images),
            castingImages = ImagesMapper().convertSecondary(property.castingImages),
            navigation = NavigationMapper().convertSecondary(property.navigation),
            title = property.title,
            headLines = HeadLinesMapper().convertSecondary(property.headLines),
            parentKey = property.parentKey,
            columns = property.columns,
            listColumns = ListColumnsMapper().convertSecondary(property.listColumns),
            mode = property.mode,
            positionInParent = property.positionInParent,
            orientation = property.orientation,
            videoId = property.videoId,
            adConfigId = property.adConfigId,
            nextVideoNid = property.nextVideoNid,
            childKey = property.childKey,
            overrideHeader = property.overrideHeader,
            hasDivider = property.hasDivider,
            request = ContentCompilerRequestMapper().convertSecondary(property.request),
            videoCategory = property.videoCategory,
            genres = property.genres,
            shortname = property.shortname,
            preferredProvider = property.preferredProvider,
            filter = property.filter,
            watchPercentage = property.metadata?.watchPercentage?.toDouble(),
            isPrimary = property.isPrimary,
            cardType = property.cardType,
            metadata = AnalyticsMetadataMapper().convertSecondary(property.metadata)?.run {
                // Genres inside metadata take priority, and the top-level genres are the fallback.
                // For example, null metadata genres with top-level ["Drama"] gives ["Drama"]. When
                // the converted metadata is null, run is skipped and metadata stays null, so no
                // genres are applied.
                copy(genres = property.metadata?.genres ?: property.genres)
            },
            callback = CallbackMapper().convertSecondary(property.callback),
            filterObject = property.filterObject,
            topHeader = ModuleMapper(topHeaderEnabled).convertSecondary(property.topHeader),
            inputs = ContentCompilerInputMapper().mapList(property.inputs),
            cardSize = CardSizeMapper().convertSecondary(property.cardSize),
            isFullScreenMode = property.isFullScreenMode,
            listWidth = property.listWidth,
            blurredBackground = property.blurredBackground,
            imagePoster2X3 = ImagePosterProperties(title = property.imagePoster2x3?.title, url = property.imagePoster2x3?.url),
            imageWidePoster16x9 = ImagePosterProperties(
                title = property.imageWidePoster16x9?.title,
                url = property.imageWidePoster16x9?.url
            ),
            column = property.column,
            authRequired = property.authRequired,
            indicatorType = property.indicatorType,
            clickType = property.clickType,
            clickAction = property.action?.action,
            keys = KeysMapper().convertSecondary(property.keys),
            scrollMode = property.scrollMode,
            isAutoScrollEnabled = property.isAutoScrollEnabled,
            introStartTime = property.introStartTime,
            introEndTime = property.introEndTime,
            upNextScheduleTimeInterval = property.upNextScheduleTimeInterval,
            downloadData = DownloadDataMapper().convertSecondary(property.downloadData),
            enabledOffline = property.enabledOffline,
            blurredOnScroll = property.blurredOnScroll,
            backgroundType = property.backgroundType,
            style = property.style,
            hideLogoWithTopBar = property.hideLogoWithTopBar,
            collapsingList = property.collapsingList,
            collapsingFooter = CollapsingFooterMapper().convertSecondary(property.collapsingFooter),
            showLogoInTopBar = property.showLogoInTopBar,
            isProgressBarVisible = property.isProgressBarVisible,
            isSuggestedTitlesOnSearchEnabled = property.isSuggestedTitlesOnSearchEnabled,
            isDrawListSeparatorOnTop = property.isDrawListSeparatorOnTop,
            ttsModel = ContentCompilerTtsMapper().convertSecondary(property.tts),
            languageLocale = property.languageLocale,
            network = property.network,
            logo = ImagesMapper().convertSecondary(property.networkLogo),
            topMargin = property.headerHeight?.ott,
            tabKey = property.tabKey,
            permalink = property.permalink,
            playbackPermalink = property.playbackPermalink
        )
    }
}
