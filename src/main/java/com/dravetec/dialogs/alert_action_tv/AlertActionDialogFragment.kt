package com.dravetec.dialogs.alert_action_tv

import android.os.Parcelable
import androidx.fragment.app.Fragment
import kotlinx.parcelize.Parcelize

class AlertActionDialogFragment : Fragment() {
    /**
     * Parcelable so it fits in a Bundle; every field has a default, and requestCode falls back to
     * -1.
     */
    @Parcelize
    data class Params(
        val title: String? = null,
        val message: String? = null,
        val subMessage: String? = null,
        val positiveButton: String? = null,
        val negativeButton: String? = null,
        val styleTag: String? = null,
        val requestCode: Int = -1,
        val backgroundImageUrl: String? = null,
        val requestFocusOnFirstButton: Boolean? = false,
    ) : Parcelable
}
