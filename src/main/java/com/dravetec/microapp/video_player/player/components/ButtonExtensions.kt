package com.dravetec.microapp.video_player.player.components

import android.view.View
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel

/**
 * The player's buttons carry no navigation route, so a click runs [onClick] itself (the
 * component's own setup only follows a model's route).
 */
fun Button.setupButton(
    styleKey: String?,
    model: ButtonModel,
    onClick: () -> Unit,
    onFocusChange: (view: View, hasFocus: Boolean) -> Unit = { _, _ -> },
) {
    setup(styleKey, model, { }, onFocusChange)
    setOnClickListener {
        onClick()
        applyStyle()
    }
}

fun Button.setup(styleKey: String?, model: ButtonModel, listener: () -> Unit) =
    setupButton(styleKey, model, listener)
