package com.dravetec.core.mapping

/**
 * Base of the mappers from transfer objects to models. A mapper overrides one of the two
 * fromDto forms; the convert helpers go through fromDto(dto). A null result is dropped from
 * lists and maps, and fails in convert.
 */
abstract class DtoMapper<FROM, TO> {

    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("fromDtoReceiver")
    protected open fun FROM.fromDto(): TO? =
        throw UnsupportedOperationException("${javaClass.simpleName} maps nothing")

    open fun fromDto(dto: FROM): TO? = dto.fromDto()

    fun convert(dto: FROM): TO =
        fromDto(dto) ?: throw IllegalArgumentException("${javaClass.simpleName} gave no result")

    fun convertNullable(dto: FROM?): TO? = dto?.let { fromDto(it) }

    fun convertList(list: List<FROM>): List<TO> = list.mapNotNull { fromDto(it) }

    fun convertNullableList(list: List<FROM>?): List<TO>? = list?.let { convertList(it) }

    fun <K> convertMap(map: Map<K, FROM>): Map<K, TO> =
        map.mapNotNull { (key, value) -> fromDto(value)?.let { key to it } }.toMap()

    fun <K> convertNullableMap(map: Map<K, FROM>?): Map<K, TO>? = map?.let { convertMap(it) }
}
