package com.dravetec.base.utils.enums

/**
 * A list mode from the feeds, as the list type that ListModel.mode holds: 0 is a carousel, 1 a
 * plain list (ListModel's default), 3 a list with sticky headers.
 */
enum class PlayerMode(
    val modeKey: String,
    val listType: Int
) {
    CAROUSEL(modeKey = "carousel", listType = 0),
    LIST(modeKey = "list", listType = 1),
    GRID(modeKey = "grid", listType = 2),
    STICKY_HEADER(modeKey = "sticky_header", listType = 3),
    DEFAULT(modeKey = "list", listType = 1)
}
