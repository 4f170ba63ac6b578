package com.dravetec.microapp.video_player.aps

/**
 * APS-related configuration data.
 *
 * @property amznSlotsKey Key for passing ad slot IDs (defaults to "amznslots").
 * @property applicationId APS application ID.
 * @property apsSlotAmc16 APS ad slot ID.
 * @property apsSlotAmc36 APS ad slot ID.
 * @property apsSlotAmcLive APS ad slot ID for live stream ads.
 * @property apsSlotAmc57 APS ad slot ID.
 * @property apsSlotAmcPreroll APS ad slot ID for preroll ads.
 * @property isApsEnabledLocally Flag indicating whether APS is enabled locally.
 */
data class APSKeys(
    val amznSlotsKey: String = "amznslots",
    val applicationId: String = "",
    val apsSlotAmc16: String = "",
    val apsSlotAmc36: String = "",
    val apsSlotAmcLive: String = "",
    val apsSlotAmc57: String = "",
    val apsSlotAmcPreroll: String = "",
    val isApsEnabledLocally: Boolean = false,
)
