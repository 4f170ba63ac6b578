/*
 * Renders a media rating model as a small RSS 2.0 document with a v-chip media:rating element, and
 * logs the result at debug level.
 */
package com.dravetec.libraries.auth.mvpd.core.data.remote.mapper

import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.auth.mvpd.core.data.remote.model.MediaRatingModel
import com.dravetec.libraries.base.base.Converter

class MediaRatingXmlMapper : Converter<MediaRatingModel, String> {
    override fun MediaRatingModel.convertPrimary(): String {
        val xmlString = "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">" +
            "<channel>" +
            "<title>${escapeXml(channelTitle)}</title>" +
            "<item>" +
            "<guid>${escapeXml(guid)}</guid>" +
            "<title>${escapeXml(itemTitle)}</title>" +
            "<media:rating scheme=\"urn:v-chip\">${rating}</media:rating>" +
            "</item>" +
            "</channel>" +
            "</rss>"

        AppLogger.debug(MediaRatingModel::class.java.simpleName, xmlString)
        return xmlString
    }

    /**
     * The ampersand is replaced first so that entities added by the later replacements are not
     * escaped again. A null value becomes the text "null".
     */
    private fun escapeXml(value: Any?): String =
        value.toString()
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")
}
