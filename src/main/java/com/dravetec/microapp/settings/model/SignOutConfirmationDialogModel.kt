/*
 * Holds the optional title, message and two buttons of a sign-out confirmation dialog. Each part
 * defaults to null.
 */
package com.dravetec.microapp.settings.model

import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.text.model.TextModel

class SignOutConfirmationDialogModel(
  val title: TextModel? = null,
  val message: TextModel? = null,
  val confirmButton: ButtonModel? = null,
  val dismissButton: ButtonModel? = null
)
