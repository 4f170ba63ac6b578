/*
 * Holds a resources object alongside a catalogue of constant keys, all of them String values that
 * name localized messages except two Int codes. The keys sit in a named companion object, so
 * callers reach them as Messages.LOADING or Messages.KeysForMessages.LOADING without building an
 * instance. An instance only wraps the supplied resources and hands them back through
 * languageMessages. It performs no lookup itself, so turning a key into displayed text happens in
 * code that holds both a key from here and the resources object.
 */
package com.dravetec.core.message

/**
 * As a data class, equals, hashCode, toString and copy all derive from the single resources
 * property, so two Messages wrapping equal resources compare equal and copy can swap in different
 * resources.
 */
data class Messages(val resources: AmcnResources) {

    /**
     * Every member is a const val, which Kotlin inlines into each call site at compile time.
     * Changing a key's value therefore reaches callers only once they are recompiled. Each value
     * must match the entry name in the resource data exactly, case included, since string keys are
     * compared character for character.
     */
    companion object KeysForMessages {
        /**
         * Blank lines group related keys, but the grouping has no effect on behaviour because each
         * constant stands alone.
         */
        const val LOADING = "loading"
        const val SIGN_IN_WITH_YOUR_PROVIDER = "sign_in_with_your_provider"
        const val MVPD_SIGN_UP_TITLE_OTT = "mvpd_sign_up_title_ott"
        const val MVPD_SIGN_UP_SUBTITLE_OTT = "mvpd_sign_up_subtitle_ott"
        const val MVPD_SIGN_UP_BUTTON_CAPTION_OTT = "mvpd_sign_up_button_caption_ott"
        const val MVPD_SIGN_IN_SUBTITLE_OTT = "mvpd_sign_in_subtitle_ott"
        const val MVPD_SIGN_IN_BUTTON_CAPTION_OTT = "mvpd_sign_in_button_caption_ott"
        const val MVPD_PROVIDER_SUBSCRIPTION_MSG = "mvpd_provider_subscription_msg"
        /**
         * The value carries a change_ prefix that the constant name lacks, as does the galaxy
         * variant on the next line, so the name alone does not give the resource entry to search
         * for.
         */
        const val PROVIDER_SUBSCRIPTION_MSG = "change_provider_subscription_msg"
        const val PROVIDER_GALAXY_SUBSCRIPTION_MSG = "change_provider_galaxy_subscription_msg"

        const val SUBTITLES = "subtitles"
        const val LIVE = "live"
        const val CHECK_INTERNET_CONNECTION = "check_internet_connection"
        const val INTERNET_CONNECTION_ERROR = "internet_connection_error"
        const val CONNECTION_ERROR = "connection_error"
        const val RESPONSE_ERROR_MESSAGE = "response_error_message"
        const val RESPONSE_UNRESOLVED_ADDRESS = "response_unresolved_address"
        const val HELP_CENTER_SUPPORT_MSG = "help_center_support_msg"
        /**
         * These SETTINGS_LOGOUT_DIALOG_* keys and the SETTINGS_LOG_OUT_DIALOG_* keys further down
         * have different values (logout versus log_out), so they address separate resource entries
         * and are not interchangeable.
         */
        const val SETTINGS_LOGOUT_DIALOG_NEGATIVE_BUTTON = "settings_logout_dialog_negative_button"
        const val SETTINGS_LOGOUT_DIALOG_POSITIVE_BUTTON = "settings_logout_dialog_positive_button"
        const val SETTINGS_LOGOUT_DIALOG_TITLE = "settings_logout_dialog_title"

        const val LIST_HINT = "list_hint"
        const val LIST_HINT_EXPAND = "list_hint_expand"
        const val TABLE_LIST_ERROR_DIALOG_DEF_MESSAGE = "table_list_error_dialog_def_message"
        const val TABLE_LIST_ERROR_DIALOG_CLOSE_BUTTON = "table_list_error_dialog_close_button"
        const val TABLE_LIST_CONTINUE_WATCHING_BADGE_TEXT = "table_list_continue_watching_badge_text"

        const val CONTINUE_WATCHING = "continue_watching"
        const val EXPIRES_IN = "expires_in"
        const val LEAVING_SOON = "leaving_soon"

        /**
         * Differs from SETTINGS_LOGOUT_DIALOG_TITLE only by the underscore in log_out. This group
         * also has a message key that the earlier group lacks.
         */
        const val SETTINGS_LOG_OUT_DIALOG_TITLE = "settings_log_out_dialog_title"
        const val SETTINGS_LOG_OUT_DIALOG_MESSAGE = "settings_log_out_dialog_message"
        const val SETTINGS_LOG_OUT_DIALOG_POSITIVE_BUTTON = "settings_log_out_dialog_positive_button"
        const val SETTINGS_LOG_OUT_DIALOG_NEGATIVE_BUTTON = "settings_log_out_dialog_negative_button"

        const val DOWNLOADS_COLLECTION_EMPTY_TITLE = "downloads_collection_empty_title"
        const val DOWNLOADS_COLLECTION_EMPTY_SUBTITLE = "downloads_collection_empty_subtitle"
        const val FILM_INFO_ERROR_DIALOG_CLOSE_BUTTON = "film_info_error_dialog_close_button"
        /**
         * Each OFFLINE_* value in this group ends in _msg, a suffix missing from the constant
         * names, so trace usage by the value rather than by the name.
         */
        const val OFFLINE_TITLE = "offline_title_msg"
        const val OFFLINE_DESCRIPTION = "offline_description_msg"
        const val OFFLINE_RETRY = "offline_retry_msg"
        const val OFFLINE_DOWNLOAD_REDIRECT = "offline_download_redirect_msg"
        const val OFFLINE_DESCRIPTION_WITHOUT_DOWNLOAD = "offline_description_without_download_msg"
        const val NEED_HELP_WITH_SIGN_IN = "need_help_with_sign_in"

        /**
         * The ONE and OTHER variants are separate keys. Any choice between them for a given match
         * count is made by the calling code, not here.
         */
        const val EXPLORE_FOUND_MATCHES_TEMPLATE_ONE = "explore_found_matches_template_one"
        const val EXPLORE_FOUND_MATCHES_TEMPLATE_OTHER = "explore_found_matches_template_other"
        const val EXPLORE_NO_MATCHES_FOUND = "explore_no_matches_found"

        const val TTS_CLEAR_SEARCH = "tts_clear_search"
        const val OTHER = "other"
        /**
         * The value uses an error-code form unrelated to the constant name. Its 101 equals
         * ERROR_CONTENT_IS_NOT_AVAILABLE_IN_YOUR_AREA below, though nothing in this file links the
         * two.
         */
        const val THE_CONTENT_IS_NOT_AVAILABLE_IN_YOUR_AREA = "androiderror_101_description"

        const val APP_EXIT_DIALOG_TITLE = "app_exit_dialog_title"
        const val APP_EXIT_DIALOG_POSITIVE_BUTTON = "app_exit_dialog_positive_button"
        const val APP_EXIT_DIALOG_NEGATIVE_BUTTON = "app_exit_dialog_negative_button"
        const val SEARCH_PROVIDER = "search_provider"
        const val NO_PASSWORD_ERROR = "no_password_error"
        const val CLOSE_MSG = "close_msg"
        /**
         * The value is password_capture_hint_label, not hint_password, so renaming the constant
         * does not change which entry is read.
         */
        const val HINT_PASSWORD = "password_capture_hint_label"
        const val HIDE_PASSWORD = "hide_password"
        const val ERROR_DIALOG_SUPPORT_TEXT = "error_dialog_support_text"
        const val INFO_DIALOG_SUPPORT_TEXT = "info_dialog_support_text"
        const val LOGIN_HTTP_ERROR = "login_http_error"

        const val BACK = "back"
        const val ERROR = "error"
        const val LOGIN_ERROR_PASSWORD = "login_error_password"
        const val TABBAR_CONTAINER_ERROR = "tabbar_container_error"
        const val TABBAR_CONTAINER_RELOAD = "tabbar_container_reload"
        const val NAVIGATION_LABEL_SIGN_IN = "navigation_label_sign_in"
        const val SIGN_IN = "sign_in"
        const val VIEW_NOT_PRESENT_ERROR = "view_not_present_error"
        const val GENRE_ERROR = "genre_error"
        const val GENRE_RELOAD = "genre_reload"

        const val CAN_NOT_LOAD_VIDEO_ERROR = "can_not_load_video_error"
        const val ERROR_TITLE = "error_title"
        const val RETRY = "retry"
        const val FREE = "free"
        const val SUBSCRIPTION = "subscription"
        /**
         * Singular and plural units are separate keys (HOUR/HOURS, MINUTE/MINUTES, SECOND/SECONDS,
         * DAY/DAYS). Choosing between them is left entirely to the caller.
         */
        const val HOUR = "hour"
        const val MINUTES = "minutes"
        const val HOURS = "hours"
        const val MINUTE = "minute"
        const val SECONDS = "seconds"
        const val SECOND = "second"
        const val DAY = "day"
        const val DAYS = "days"
        const val SKIP = "skip"
        /**
         * SKIP and SKIP_PROMO have different values, so each can carry its own text.
         */
        const val SKIP_PROMO = "skip_promo"
        const val PLAY = "play"
        const val PAUSE = "pause"
        const val RESUME = "resume"
        const val CLOSE = "close"
        const val DELETE = "delete"
        const val MIN_LEFT = "min_left"
        const val ON = "on"
        const val OFF = "off"
        const val MANAGE_DOWNLOADS = "manage_downloads"
        const val DEVICE_STORAGE_LOW = "device_storage_low"
        const val DEVICE_STORAGE_LOW_DESCRIPTION = "device_storage_low_description"
        const val OK = "ok"
        /**
         * Each download action has its own key, distinct from the generic PLAY, PAUSE, RESUME and
         * DELETE values above, so editing one entry leaves the other untouched.
         */
        const val CANCEL_DOWNLOAD = "cancel_download"
        const val PAUSE_DOWNLOAD = "pause_download"
        const val RESUME_DOWNLOAD = "resume_download"
        const val RESTART = "restart"
        const val DELETE_DOWNLOAD = "delete_download"
        const val RENEW_DOWNLOAD = "renew_download"
        const val RETRY_DOWNLOAD = "retry_download"
        const val PLAY_DOWNLOAD = "play_download"

        const val VIEW_EPISODES = "view_episodes"

        const val EPISODE = "episode"
        const val EPISODES = "episodes"
        const val PERCENT_DOWNLOADED = "percent_downloaded"
        const val NOT_ENOUGH_DEVICE_STORAGE = "not_enough_device_storage"
        const val NOT_ENOUGH_DEVICE_STORAGE_DESCRIPTION = "not_enough_device_storage_description"

        const val WIFI_NOT_AVAILABLE = "wifi_not_available"
        const val WIFI_NOT_AVAILABLE_DESCRIPTION = "wifi_not_available_description"
        const val DOWNLOAD_FAILED = "download_failed"
        const val DOWNLOAD_FINISHED = "download_finished"
        const val MANAGE_SETTINGS = "manage_settings"
        const val SETTINGS_DELETE_DOWNLOADS_STATUS = "settings_delete_downloads_status"
        const val SETTINGS_TITLE = "settings_title"
        const val SETTINGS_SIGN_OUT_BUTTON = "settings_sign_out_button"
        const val SETTINGS_VIEW_DOWNLOADS = "settings_view_downloads"
        const val SETTINGS_LEGAL_ITEM = "settings_legal_item"
        const val SETTINGS_HELP_ITEM = "settings_help_item"
        const val SIGN_OUT = "sign_out"
        const val SUBSCRIPTION_MANAGE = "subscription_manage"
        const val SUBSCRIPTION_BILLED_THROUGH = "subscription_billed_through"
        const val SUBSCRIPTION_BILLED_ANNUALLY = "subscription_billed_annually"
        const val SUBSCRIPTION_BILLED_MONTHLY = "subscription_billed_monthly"
        const val SUBSCRIPTION_RENEWS = "subscription_renews"
        const val SUBSCRIPTION_EXPIRES = "subscription_expires"
        const val SUBSCRIPTION_MONTHLY_PRICE_FORMAT_STRING = "subscription_monthly_price_format_string"
        /**
         * The value ends in _template while the constant name says INFO.
         */
        const val TRIAL_PERIOD_INFO = "trial_period_template"
        const val REMAINING = "remaining"
        const val ON_THIS_DEVICE = "on_this_device"
        /**
         * Each store has its own key here. A store without a constant in this list has no label
         * key in this catalogue.
         */
        const val SUBSCRIPTION_STORE_STRIPE = "subscription_store_stripe"
        const val SUBSCRIPTION_STORE_GOOGLE = "subscription_store_google"
        const val SUBSCRIPTION_STORE_AMAZON = "subscription_store_amazon"
        const val SUBSCRIPTION_STORE_APPLE = "subscription_store_apple"
        const val SUBSCRIPTION_STORE_ROKU = "subscription_store_roku"
        const val ERROR_MSG_TITLE = "error_msg_title"
        const val ERROR_MSG_MESSAGE = "error_msg_message"
        /**
         * This constant and the next are Int, not String. Where a String key parameter is
         * expected, passing one is a compile error rather than a failed lookup.
         */
        const val ERROR_CONCURRENCY = 429
        const val ERROR_CONTENT_IS_NOT_AVAILABLE_IN_YOUR_AREA = 101

        /**
         * The value is a plain key string like the others, not a URL in itself.
         */
        const val GUEST_NO_CONTENT_URL = "guest_no_content_url"
        const val AUDIO = "audio"

        const val ALREADY_HAVE_AN_ACCOUNT = "already_have_an_account"
        const val GO_BACK_TO_SIGN_IN_BUTTON_TITLE = "go_back_to_sign_in_button_title"
        const val RESET_PASSWORD_SENT_DESCRIPTION = "reset_password_sent_description"
        const val RESET_PASSWORD_SENT_TITLE = "reset_password_sent_title"
        const val RESET_PASSWORD_SENT_BUTTON = "reset_password_sent_button"
        const val CHECK_ACCOUNT_TITLE = "check_account_title"
        const val CHECK_ACCOUNT_SUBTITLE = "check_account_subtitle"

        const val MVPD_SUBS_UNAVAILABLE_TITLE = "mvpd_subs_unavailable_title"
        const val MVPD_SUBS_UNAVAILABLE_BUTTON = "mvpd_subs_unavailable_button"
        const val MVPD_SUBS_UNAVAILABLE_SUB_MESSAGE = "mvpd_subs_unavailable_sub_message"
        const val CREATE_ACCOUNT_LEGAL_MOBILE = "create_account_legal_mobile"
        const val MVPD_CONNECT_PROVIDER_SUBTITLE_OTT = "mvpd_connect_provider_subtitle_ott"
        const val MVPD_CONNECT_PROVIDER_BUTTON_CAPTION = "mvpd_connect_provider_button_caption"
        const val MVPD_SUBSCRIPTION_ERROR_MESSAGE = "mvpd_subscription_error_message"

        /**
         * These keys are separate from the SUBSCRIPTION_STORE_* keys above and have different
         * values, so the two sets of store labels can differ.
         */
        const val AMAZON_STORE_NAME = "amazon_store_name"
        const val GOOGLE_STORE_NAME = "google_store_name"
        const val AMAZON_PURCHASE_FAILED = "amazon_purchase_failed"
        const val PURCHASE_SELECT_PLAN = "purchase_select_plan"
        const val SUBSCRIPTION_TITLE = "subscription_title"
        const val MVPD_SUBSCRIPTION_VALIDATION_ERROR_TITLE = "mvpd_subscription_validation_error_title"

        const val ERROR_EMAIL = "error_email"
        const val ENTER_EMAIL = "enter_email"
        const val ERROR_PASSWORD = "error_password"
        const val ENTER_PASSWORD = "enter_password"
        const val CREATE_PASSWORD = "create_password"
        const val DOWNLOADS = "downloads"
        const val DOWNLOADS_COLLECTION_DOWNLOADS_OFFLINE_SCREEN_TITLE = "downloads_collection_downloads_offline_screen_title"
        const val DOWNLOADS_COLLECTION_UPSELL_TITLE = "downloads_collection_upsell_title"
        const val DOWNLOADS_COLLECTION_UPSELL_BUTTON_CAPTION = "downloads_collection_upsell_button_caption"
        const val DOWNLOADS_DELETED = "downloads_deleted"
        const val IS_NO_LONGER_AVAILABLE_TO_DOWNLOAD = "is_no_longer_available_to_download"
        const val EXPIRED = "expired"

        const val EMAIL_CAPTURE_SKIP = "email_capture_skip"
        const val EMAIL_CAPTURE_TITLE = "email_capture_title"
        const val EMAIL_CAPTURE_DETAILS = "email_capture_details"
        const val EMAIL_CAPTURE_COOKIE = "email_capture_cookie"
        const val EMAIL_CAPTURE_PRIVACY = "email_capture_privacy"
        const val EMAIL_CAPTURE_TERMS_OF_USE = "email_capture_terms_of_use"
        const val EMAIL_CAPTURE_VIEW_OUR = "email_capture_view_our"
        const val EMAIL_CAPTURE_SUBMIT = "email_capture_submit"
        const val EMAIL_CAPTURE_HINT_LABEL = "email_capture_hint_label"
        const val EMAIL_CAPTURE_EMAIL_LABEL = "email_capture_email_label"
        const val EMAIL_CAPTURE_END = "email_capture_end"
        const val EMAIL_CAPTURE_EMAIL_ERROR = "email_capture_email_error"

        const val LWA_CONSENT_NOT_SUPPORTED = "lwa_consent_not_supported"
        const val ACCESSIBILITY_BUTTON_ACTION_HINT = "accessibility_button_action_hint"
        /**
         * The _template suffix also appears in the value. Nothing in this file fills or checks
         * placeholders, so the argument count a template needs is set by the resource text.
         */
        const val RENEWS_ON_TEMPLATE = "renews_on_template"
        /**
         * This key and the next differ in their values only by the _date_ segment, so they name
         * two distinct entries.
         */
        const val PLAN_WILL_CHANGE_TO_MONTHLY_WITH_ADS_ON_DATE_TEMPLATE = "plan_will_change_to_monthly_with_ads_on_date_template"
        const val PLAN_WILL_CHANGE_TO_MONTHLY_WITH_ADS_ON_TEMPLATE = "plan_will_change_to_monthly_with_ads_on_template"
        const val WITH_ADS_TEMPLATE = "with_ads_template"
        const val ACTIVE_SUBSCRIPTION = "active_subscription"

        const val AD_FREE_TEMPLATE = "ad_free_template"
        const val EXPIRES_ON_TEMPLATE = "expires_on_template"
        const val ALMOST_THERE_TITLE = "almost_there_title"
        const val ALMOST_THERE_DESCRIPTION = "almost_there_description"
        const val ALMOST_THERE_SIGN_OUT_BTN = "almost_there_sign_out_btn"
        const val ALMOST_THERE_SELECT_PLAN_BTN = "almost_there_select_plan_btn"
        const val ALMOST_THERE_EMAIL = "almost_there_email"

        const val FORCE_UPDATE_DIALOG_TITLE = "force_update_dialog_title"
        const val FORCE_UPDATE_DIALOG_MESSAGE = "force_update_dialog_message"
        const val FORCE_UPDATE_DIALOG_BUTTON = "force_update_dialog_button"
        const val AD_COUNT_TEMPLATE = "ad_count_template"
        const val AD_COUNTDOWN_TEMPLATE = "ad_countdown_template"
        const val AD_COUNTDOWN_MINUTES_SECONDS_TEMPLATE = "ad_countdown_minutes_seconds_template"
        const val AD_COUNTDOWN_SECONDS_TEMPLATE = "ad_countdown_seconds_template"

        const val HR = "hr"
        const val WEB_SITE = "web_site"
        const val THIS_APP = "this_app"
        const val THIS = "this"
        const val AND = "and"
        const val AT = "at"
        const val ELLIPSIS_MORE = "ellipsis_more"
        /**
         * Each currency key embeds its code in upper case, so a key built at runtime from a
         * lower-case code would not equal any of these values.
         */
        const val CURRENCY_USD = "currency_USD"
        const val CURRENCY_CAD = "currency_CAD"
        const val CURRENCY_NZD = "currency_NZD"
        const val CURRENCY_AUD = "currency_AUD"
        const val MONTHLY_PERIOD_SUFFIX = "monthly_period_suffix"
        const val MVPD_SIGN_IN_BUTTON_CAPTION = "mvpd_sign_in_button_caption"
        const val BILLING_CHANGES_MANAGED_THROUGH_TEMPLATE = "billing_changes_managed_through_template"
        const val DEFAULT_PURCHASE_ERROR = "default_purchase_error"

    }

    /**
     * Returns the same resources reference passed to the constructor, with no copy or lookup. It
     * only gives that property a second name.
     */
    val languageMessages: AmcnResources
        get() = resources
}
