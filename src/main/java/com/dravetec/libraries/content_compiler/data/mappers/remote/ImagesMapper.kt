/*
 * Turns remote image data into the Images model. It picks one responsive image from the device
 * type and tablet flag in LocalAppConfig, and picks one size each for the white and dark
 * background images.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.core.config.LocalAppConfig
import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.Images
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerDiImages
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerImages
import com.dravetec.libraries.content_compiler.di.ContentCompilerComponent
import org.koin.core.component.inject

internal class ImagesMapper : Converter<ContentCompilerImages, Images>, ContentCompilerComponent {

    /**
     * Koin resolves this lazily on first access, so it must be registered before any conversion
     * runs.
     */
    private val config: LocalAppConfig by inject()

    override fun ContentCompilerImages.convertPrimary(): Images = Images(
        image = this.getResponsiveImage(),
        tabletLandscapeImage = this.tabletLandscape,
        featured = this.featured,
        bgWhite = this.bgWhite?.getDiImageUrl(),
        bgDark = this.bgDark?.getDiImageUrl(),
        mode = this.mode
    )

    /**
     * Method to decide to return image depending on config and response.
     * */
    private fun ContentCompilerImages.getResponsiveImage(): String? =
        when {
            // Example: device "mobile", not a tablet, mobile null and tablet "t.png" gives
            // "t.png", while a tablet tries its own image first. Any other device gives an empty
            // string, which, like a null pick, falls back to default.
            isMobile() -> {
                if (config.isTablet) {
                    tablet ?: mobile
                } else {
                    mobile ?: tablet
                }
            }
            else -> ""
        }.let { if (it.isNullOrEmpty()) default else it }

    /**
     * Prefers the 120px height and falls back to 80px; a null receiver gives null.
     */
    private fun ContentCompilerDiImages?.getDiImageUrl(): String? =
        this?.height120px ?: this?.height80px

    private fun isMobile() = config.device == "mobile"
}
