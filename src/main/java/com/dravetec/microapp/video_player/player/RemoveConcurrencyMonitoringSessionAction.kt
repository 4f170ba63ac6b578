/*
 * Stops the concurrency monitoring session for the stored account and JWT.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.microapp.video_player.data.repository.BrightcoveConcurrencyMonitoringRepository

internal class RemoveConcurrencyMonitoringSessionAction(
    private val bcRepo: BrightcoveConcurrencyMonitoringRepository,
    private val accountId: String,
    private val jwt: String
) {
    suspend operator fun invoke() {
        // Exceptions from stop are printed, not rethrown, so invoke returns normally whether or
        // not the stop succeeded.
        try {
            bcRepo.stop(accountId, jwt)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
