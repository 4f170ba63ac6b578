/*
 * Parcelable set of screen and navigation options. Every field defaults to zero or null, so
 * callers pass only the values they need.
 */
package com.dravetec.core.base_domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Extras(
    val primaryTabIndex: Int = 0,
    val secondaryTabIndex: Int = 0,
    val searchQuery: String? = null,
    val screenDesignType: String? = null,
    val playbackPosition: Long = 0,
    val primaryTabKey: String? = null,
    val secondaryTabKey: String? = null,
    val email: String? = null
) : Parcelable
