package com.dravetec.base.utils.enums

/**
 * A button type from the feeds, with the name of the icon that the button shows.
 */
enum class ButtonType(
    val buttonKey: String,
    val iconName: String
) {
    PLAY(buttonKey = "play", iconName = "play_triangle"),
    DELETE(buttonKey = "delete", iconName = "delete"),
    DEFAULT(buttonKey = "default", iconName = "arrow_right")
}
