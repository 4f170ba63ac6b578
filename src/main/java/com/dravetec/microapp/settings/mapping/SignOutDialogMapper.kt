/*
 * Builds the sign-out confirmation dialog from content by finding the child item with the
 * sign_out_confirmation id and reading its title, description and two buttons. When that item is
 * absent, the dialog model is created with its own defaults instead.
 */
package com.dravetec.microapp.settings.mapping

import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.settings.model.SignOutConfirmationDialogModel

class SignOutDialogMapper : DtoMapper<ContentItem, SignOutConfirmationDialogModel>() {

    override fun fromDto(item: ContentItem): SignOutConfirmationDialogModel {
        val signOutItem = item.findItem(ITEM_ID)
        if (signOutItem != null) {
            // Buttons are looked up by key in the item's button map, so a missing key, or missing
            // properties, leaves that button null.
            val positiveButton = signOutItem
                .properties
                ?.buttons?.get(key = POSITIVE_BUTTON)
            val negativeButton = signOutItem
                .properties
                ?.buttons?.get(key = NEGATIVE_BUTTON)

            // Title and message fall back to empty text, while a button with no title produces no
            // ButtonModel at all.
            return SignOutConfirmationDialogModel(
                title = TextModel(
                    text = signOutItem.properties?.textFields?.title ?: EMPTY,
                ),
                message = TextModel(
                    text = signOutItem.properties?.textFields?.description ?: EMPTY,
                ),
                confirmButton = positiveButton?.properties?.textFields?.title?.let {
                    ButtonModel(caption = it)
                },
                dismissButton = negativeButton?.properties?.textFields?.title?.let {
                    ButtonModel(caption = it)
                },
            )
        } else {
            // Content without the sign-out item still yields a dialog model instead of an error.
            return SignOutConfirmationDialogModel()
        }
    }

    private companion object {
        const val ITEM_ID = "sign_out_confirmation"

        const val POSITIVE_BUTTON = "positive_button"
        const val NEGATIVE_BUTTON = "negative_button"

        const val EMPTY = ""
    }
}
