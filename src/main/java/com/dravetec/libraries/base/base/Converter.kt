/*
 * The wrappers differ only in input shape and null handling: a null value, list or map gives null,
 * while mapList turns a null list into an empty one; several methods are plain aliases of another.
 */
package com.dravetec.libraries.base.base

/**
 * A mapper from SRC to DST: an implementation gives convertPrimary, and the helpers call it.
 */
interface Converter<in SRC, out DST> {

    fun SRC.convertPrimary(): DST

    fun convertSecondary(src: SRC?): DST? = src?.let { it.convertPrimary() }

    infix fun convert(src: SRC): DST = src.convertPrimary()

    fun convertAll(srcList: List<SRC>): List<DST> =
        srcList.map { it.convertPrimary() }

    fun convertNullable(src: SRC?): DST? =
        src?.let { it.convertPrimary() }

    fun convertOrNull(src: SRC?): DST? = convertNullable(src)

    fun convertNullableList(list: List<SRC>?): List<DST>? =
        list?.map { it.convertPrimary() }

    fun mapNullableList(list: List<SRC>?): List<DST>? = convertNullableList(list)

    fun mapChildren(list: List<SRC>?): List<DST>? = convertNullableList(list)

    /**
     * Example: mapList(null) gives an empty list, where mapNullableList(null) gives null.
     */
    fun mapList(list: List<SRC>?): List<DST> = convertNullableList(list).orEmpty()

    /**
     * Keys stay as they are; only the values are converted.
     */
    fun <K> convertMapValues(map: Map<K, SRC>?): Map<K, DST>? =
        map?.mapValues { entry -> entry.value.convertPrimary() }

    fun <K> mapValues(map: Map<K, SRC>?): Map<K, DST>? = convertMapValues(map)
}
