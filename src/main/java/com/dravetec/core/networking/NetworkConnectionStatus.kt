/*
 * Two-state result shared by the status flow and refresh().
 */
package com.dravetec.core.networking

sealed class NetworkConnectionStatus {
    object Connected : NetworkConnectionStatus()
    object Disconnected : NetworkConnectionStatus()
}
