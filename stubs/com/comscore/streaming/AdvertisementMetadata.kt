// Stand-in for comScore's advertisement metadata (com.comscore.streaming, not served by any registry): the values set, by name.
package com.comscore.streaming

class AdvertisementMetadata private constructor(val values: Map<String, Any?>) {
    class Builder {
        private val values = linkedMapOf<String, Any?>()
        private fun put(key: String, value: Any?) = apply { values[key] = value }
        fun relatedContentMetadata(v: ContentMetadata) = put("relatedContentMetadata", v)
        fun length(v: Long) = put("length", v)
        fun mediaType(v: Int) = put("mediaType", v)
        fun customLabels(v: Map<String, String?>?) = put("customLabels", v)
        fun build() = AdvertisementMetadata(values.toMap())
    }
}
