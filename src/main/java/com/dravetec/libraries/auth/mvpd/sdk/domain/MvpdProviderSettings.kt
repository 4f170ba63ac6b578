/*
 * Immutable sign-in configuration for one provider, holding production and stage software
 * statements side by side with an isStage flag.
 */
package com.dravetec.libraries.auth.mvpd.sdk.domain

data class MvpdProviderSettings(
    val softwareStatement: String,
    val stageSoftwareStatement: String,
    val redirectUrl: String,
    val requestorId: String,
    val mvpdChanelIds: List<String>,
    val certResId: Int,
    val credentialsStorePassResId: Int,
    val isStage: Boolean,
)
