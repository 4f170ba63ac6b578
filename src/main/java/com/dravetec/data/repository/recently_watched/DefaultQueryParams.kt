/*
 * Supplies the fixed query map, limit 100, for remote continue-watching fetches.
 */
package com.dravetec.data.repository.recently_watched

internal object DefaultQueryParams : () -> Map<String, String> {
    override fun invoke(): Map<String, String> = mapOf("limit" to "100")
}
