package com.dravetec.libraries.content_compiler.data.models

/**
 * The module types of a content manifest, with the type name that the manifest gives.
 */
enum class ContentType(val type: String) {
    PAGE("page"),
    LIST("list"),
    LIST_OF_LISTS("list_of_lists"),
    CARD("card"),
    CTA("cta"),
    CATEGORY("category"),
    CATEGORY_PICKER("category_picker"),
    TAB_BAR("tab_bar"),
    DETAILS("details"),
    VIDEO_PLAYER("video_player"),
    UP_NEXT("up_next"),
    END_CARD("end_card"),
    AUTH("auth"),
}
