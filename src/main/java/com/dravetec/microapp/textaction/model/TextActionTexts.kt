/*
 * Groups the four text fields of a text-action module, with no buttons or metadata.
 */
package com.dravetec.microapp.textaction.model

import com.dravetec.components.text.model.TextModel

class TextActionTexts(
    val title: TextModel,
    val subhead: TextModel,
    val largeText: TextModel,
    val smallText: TextModel,
)
