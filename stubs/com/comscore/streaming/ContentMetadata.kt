// Stand-in for comScore's content metadata (com.comscore.streaming, not served by any registry): the values set, by name.
package com.comscore.streaming

/**
 * Build copies the map, so later setters leave built instances unchanged; a repeated setter keeps
 * its last value; airing dates become year-month-day lists.
 */
class ContentMetadata private constructor(val values: Map<String, Any?>) {
    class Builder {
        private val values = linkedMapOf<String, Any?>()
        private fun put(key: String, value: Any?) = apply { values[key] = value }
        fun uniqueId(v: String?) = put("uniqueId", v)
        fun publisherName(v: String?) = put("publisherName", v)
        fun length(v: Long) = put("length", v)
        fun genreName(v: String?) = put("genreName", v)
        fun programTitle(v: String?) = put("programTitle", v)
        fun episodeTitle(v: String?) = put("episodeTitle", v)
        fun programId(v: String?) = put("programId", v)
        fun episodeSeasonNumber(v: String?) = put("episodeSeasonNumber", v)
        fun episodeNumber(v: String?) = put("episodeNumber", v)
        fun carryTvAdvertisementLoad(v: Boolean) = put("carryTvAdvertisementLoad", v)
        fun stationCode(v: String?) = put("stationCode", v)
        fun dictionaryClassificationC3(v: String?) = put("c3", v)
        fun dictionaryClassificationC4(v: String?) = put("c4", v)
        fun dictionaryClassificationC6(v: String?) = put("c6", v)
        fun classifyAsCompleteEpisode(v: Boolean) = put("classifyAsCompleteEpisode", v)
        fun customLabels(v: Map<String, String?>?) = put("customLabels", v)
        fun dateOfDigitalAiring(year: Int, month: Int, day: Int) = put("dateOfDigitalAiring", listOf(year, month, day))
        fun dateOfTvAiring(year: Int, month: Int, day: Int) = put("dateOfTvAiring", listOf(year, month, day))
        fun build() = ContentMetadata(values.toMap())
    }
}
