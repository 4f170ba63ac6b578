package com.dravetec.libraries.base.base

interface Converter2<in SRC, out DST> {

    fun convertPrimary(src: SRC): DST
    fun convertSecondary(src: SRC): DST
    /**
     * The default helpers here all call convertPrimary and never convertSecondary.
     */
    fun convert(src: SRC): DST = convertPrimary(src)

    fun convertAll(srcList: List<SRC>): List<DST> =
        srcList.map { convertPrimary(it) }

    /**
     * A null input gives null without calling the converter.
     */
    fun convertNullable(src: SRC?): DST? =
        src?.let { convertPrimary(it) }

    fun convertNullableList(list: List<SRC>?): List<DST>? =
        list?.map { convertPrimary(it) }

    fun <K> convertMapValues(map: Map<K, SRC>?): Map<K, DST>? =
        map?.mapValues { entry -> convertPrimary(entry.value) }
}
