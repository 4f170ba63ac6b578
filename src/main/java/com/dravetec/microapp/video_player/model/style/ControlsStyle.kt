/*
 * Builds the player controls' styling from the style values a provider holds for one component
 * key. getStyleOrNull fetches that component's value table once and reads each fixed entry name
 * from it. Some entries are kept as raw string keys, while the rest are passed to the provider's
 * font, selector or dimension lookups and stored as the resolved objects. Each call makes a fresh
 * lookup and returns a new data object of nullable fields.
 */
package com.dravetec.microapp.video_player.model.style

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

/**
 * Every field is nullable because any entry may be absent from the component's values; the String
 * fields keep the stored key text unresolved.
 */
data class ControlsStyle(
    val controlsButtonsStyleKey: String?,
    val controlsMenuItemStyleKey: String?,
    val controlsMenuBackgroundStyle: SelectorStyle?,
    val controlsMenuHeaderStyle: FontStyle?,
    val videoLabelStyle: FontStyle?,
    val showTitleStyle: FontStyle?,
    val episodeTitleStyle: FontStyle?,
    val durationTextStyle: FontStyle?,
    val adDurationTextStyle: FontStyle?,
    val durationBarStyle: SelectorStyle?,
    val playButton: String?,
    val controlsMenuIconKey: SelectorStyle?,
    val listHintTextStyle: FontStyle?,
    val durationBarPadding: Dimensions?,
    val adTimerStyleKey: String?,
    val adControlsButtonsKey: String?,
    val skipPromoButtonKey: String?
) {
    /**
     * Entry names read from the component's value table; changing one changes which stored value
     * its field receives.
     */
    companion object {
        private const val CONTROLS_BUTTONS_KEY = "controls_buttons_key"
        private const val CONTROLS_MENU_ITEM_KEY = "controls_menu_item_key"
        private const val CONTROLS_MENU_HEADER = "controls_menu_header"
        private const val CONTROLS_MENU_BACKGROUND = "controls_menu_background"
        private const val VIDEO_LABEL = "video_label"
        private const val SHOW_TITLE = "show_title"
        private const val EPISODE_TITLE = "episode_title"
        private const val DURATION_TEXT = "duration_text"
        private const val AD_DURATION_TEXT = "ad_duration_text"
        private const val DURATION_BAR = "duration_bar"
        private const val PLAY_BUTTON = "play_button"
        private const val CONTROLS_MENU_ICON_KEY = "player_controls_menu_icon"
        private const val LIST_HINT_TEXT = "list_hint_text"
        private const val DURATION_BAR_PADDING = "duration_bar_padding"
        private const val AD_TIMER_KEY = "ad_timer_key"
        private const val AD_CONTROLS_BUTTON_KEY = "ad_controls_buttons_key"
        private const val SKIP_PROMO_BUTTON_KEY = "skip_promo_button_key"

        /**
         * Returns null only when the provider has no values for componentKey; otherwise an object
         * is always returned, even if every entry is missing. A missing entry leaves a plain
         * String field null, while typed fields get whatever the provider's lookup returns for a
         * null name.
         */
        fun getStyleOrNull(componentKey: String, stylingManager: StyleProvider): ControlsStyle? =
            stylingManager.getStyleValues(componentKey)?.let {
                ControlsStyle(
                    controlsButtonsStyleKey = it[CONTROLS_BUTTONS_KEY],
                    controlsMenuItemStyleKey = it[CONTROLS_MENU_ITEM_KEY],
                    controlsMenuHeaderStyle = stylingManager.getFontStyle(it[CONTROLS_MENU_HEADER]),
                    controlsMenuBackgroundStyle = stylingManager.getSelectorStyle(it[CONTROLS_MENU_BACKGROUND]),
                    videoLabelStyle = stylingManager.getFontStyle(it[VIDEO_LABEL]),
                    showTitleStyle = stylingManager.getFontStyle(it[SHOW_TITLE]),
                    episodeTitleStyle = stylingManager.getFontStyle(it[EPISODE_TITLE]),
                    durationTextStyle = stylingManager.getFontStyle(it[DURATION_TEXT]),
                    adDurationTextStyle = stylingManager.getFontStyle(it[AD_DURATION_TEXT]),
                    durationBarStyle = stylingManager.getSelectorStyle(it[DURATION_BAR]),
                    playButton = it[PLAY_BUTTON],
                    controlsMenuIconKey = stylingManager.getSelectorStyle(it[CONTROLS_MENU_ICON_KEY]),
                    listHintTextStyle = stylingManager.getFontStyle(it[LIST_HINT_TEXT]),
                    durationBarPadding = stylingManager.getDimensions(it[DURATION_BAR_PADDING]),
                    adTimerStyleKey = it[AD_TIMER_KEY],
                    adControlsButtonsKey = it[AD_CONTROLS_BUTTON_KEY],
                    skipPromoButtonKey = it[SKIP_PROMO_BUTTON_KEY]
                )
            }
    }
}
