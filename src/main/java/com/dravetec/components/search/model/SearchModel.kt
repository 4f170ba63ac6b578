/*
 * Carries what a search field is configured with: icons, an optional hint and speech text, and a
 * suggested-titles flag.
 */
package com.dravetec.components.search.model

import com.dravetec.base.common.TTSModel
import com.dravetec.components.text.model.TextModel

data class SearchModel(
    val iconSearch: Int,
    val iconSearchActive: Int? = null,
    val iconClear: String,
    val hint: TextModel? = null,
    val isSuggestedTitlesOnSearchEnabled: Boolean? = null,
    val speechText: TTSModel? = null
)
