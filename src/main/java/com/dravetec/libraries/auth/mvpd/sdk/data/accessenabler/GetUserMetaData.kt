/*
 * Collects user metadata from the AccessEnabler into a map keyed by each parameter's adobeName.
 * For every MetaDataParameters entry, run sends a request built by createMetadataKey and takes the
 * first matching SetMetadataStatusEvent. extractMetadataValue then turns that status into a
 * string, decrypting it with the CredentialSigner when it is marked encrypted.
 */
package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import android.util.Pair
import com.adobe.adobepass.accessenabler.api.AccessEnabler
import com.adobe.adobepass.accessenabler.models.MetadataKey
import com.adobe.adobepass.accessenabler.models.MetadataStatus
import com.dravetec.core.auth.crypto.CredentialSigner
import com.dravetec.libraries.auth.mvpd.core.data.remote.network_api.MetaDataParameters
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

internal class GetUserMetaData(
    continuation: Continuation<Result<Map<String, String>>>,
    private val signatureGenerator: CredentialSigner,
) : AccessEnablerCommand<Map<String, String>>(continuation) {

    override suspend fun run(
        context: AccessEnabler,
        events: Flow<AccessEnablerEvent>,
    ) {
        val metadata = mutableMapOf<String, String>()
        // Request each parameter one after another and wait for its user metadata answer
        MetaDataParameters.values().map { parameter ->
            events
                .filterIsInstance<SetMetadataStatusEvent>()
                .filter { it.key?.key == 3 }
                .also { context.getMetadata(createMetadataKey(parameter)) }
                .first()
                .status
                ?.let { status ->
                    extractMetadataValue(status)?.also { metadata[parameter.adobeName] = it }
                }
        }
        // The command completes even when some or all parameters produced no value, so callers may
        // get a partial or empty map.
        complete(metadata)
    }

    fun extractMetadataValue(status: MetadataStatus): String? {
        // Encrypted results go through CredentialSigner.decrypt as a string; a failure is printed
        // and returns null, so that parameter is left out of the map.
        return if (status.isEncrypted) {
            try {
                signatureGenerator.decrypt(status.userMetadataResult.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                // Leave the value out when decryption fails
                return null
            }
        } else {
            status.userMetadataResult?.toString()
        }
    }

    fun createMetadataKey(parameter: MetaDataParameters): MetadataKey {
        // Uses the same key number that run filters events on, so responses can be matched to
        // these requests.
        val key = MetadataKey(3)
        key.addArgument(Pair("user_metadata_name", parameter.adobeName))
        return key
    }
}
