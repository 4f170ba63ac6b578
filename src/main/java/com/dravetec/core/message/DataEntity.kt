/*
 * Gson-mapped payload whose phrase_groups JSON key fills phraseGroups, which may be null.
 */
package com.dravetec.core.message

import com.google.gson.annotations.SerializedName

data class DataEntity(
    val count: Long,
    @SerializedName("phrase_groups")
    val phraseGroups: List<PhraseGroupEntity>?,
)
