package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import android.content.Context
import android.content.Intent
import com.adobe.adobepass.accessenabler.api.AccessEnabler
import com.dravetec.activity.BaseWebViewActivity
import com.dravetec.core.auth.crypto.CredentialSigner
import com.dravetec.core.auth.model2.MvpdAuthBase
import com.dravetec.core.auth.model2.MvpdProviderAuthenticationParams
import com.dravetec.libraries.auth.mvpd.core.MvpdAuthRepository
import com.dravetec.libraries.auth.mvpd.sdk.di.MvpdSdkKoinComponent
import com.dravetec.libraries.auth.mvpd.sdk.domain.exception.MvpdRedirectException
import com.dravetec.libraries.auth.mvpd.sdk.presenter.MvpdWebSignInActivity
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.inject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * MVPD (TV provider) sign-in through the TV-provider SDK. Each call runs one [AccessEnablerCommand]
 * against the SDK, one at a time, and the command reads the SDK's answers from the event bridge.
 * A sign-in that the SDK sends to the provider's page opens [MvpdWebSignInActivity] and goes on
 * with the result that the page sends back through [sendWebViewResult].
 */
class AdobeSdkAuthEngine(
    private val softwareStatement: String,
    private val redirectUrl: String,
    private val requestorId: String,
    private val isStage: Boolean,
) : MvpdAuthRepository, MvpdSdkKoinComponent {

    private val context: Context by inject()
    private val credentialSigner: CredentialSigner by inject()
    private val bridge = AccessEnablerEventBridge()
    private val mutex = Mutex()
    private val webViewResults = MutableSharedFlow<Result<Unit>>(extraBufferCapacity = 1)

    private val accessEnabler: AccessEnabler by lazy {
        AccessEnabler.Factory.getInstance(context, softwareStatement, redirectUrl).apply {
            setDelegate(bridge)
            setRequestor(requestorId)
        }
    }

    override suspend fun checkEntitlements(resourceIds: List<String>): Result<List<String>> =
        execute { CheckPreauthorizedResources(it, resourceIds) }

    override suspend fun requestToken(): Result<Map<String, String>> =
        execute { GetUserMetaData(it, credentialSigner) }

    /**
     * Selects the provider; when the SDK asks for the provider's page, the user signs in there and
     * the SDK then checks the sign-in. Gives the provider's id once the user is signed in.
     */
    override suspend fun getProvider(mvpdAuth: MvpdAuthBase): Result<String> {
        val providerId = when (mvpdAuth) {
            is MvpdProviderAuthenticationParams -> mvpdAuth.mvpdProviderId
        }
        return execute { SetSelectedProviderCommand(it, providerId) }
            .recoverCatching { error ->
                if (error !is MvpdRedirectException) throw error
                signInOnWebPage(error.url).getOrThrow()
                execute { GetAuthenticationToken(it) }.getOrThrow()
            }
            .map { providerId }
    }

    override suspend fun authorizeResource(resource: String): Result<String> =
        execute { AuthorizeResource(it, resource) }

    /** The id of the provider that the user is signed in with. */
    override suspend fun getToken(): Result<String> =
        execute { GetAuthenticationToken(it) }
            .mapCatching { execute { GetSelectedProvider(it) }.getOrThrow().id }

    override suspend fun signOut(): Result<Unit> = execute { LogoutCommand(it) }

    /** The outcome of the provider's sign-in page. */
    fun sendWebViewResult(result: Result<Unit>) {
        webViewResults.tryEmit(result)
    }

    private suspend fun signInOnWebPage(url: String): Result<Unit> = coroutineScope {
        val result = async(start = CoroutineStart.UNDISPATCHED) { webViewResults.first() }
        context.startActivity(
            Intent(context, MvpdWebSignInActivity::class.java)
                .putExtra(BaseWebViewActivity.EXTRA_URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        result.await()
    }

    /**
     * Runs the command with the SDK's events from the moment before the command calls the SDK,
     * so that no answer is missed.
     */
    private suspend fun <T : Any> execute(
        command: (Continuation<Result<T>>) -> AccessEnablerCommand<T>,
    ): Result<T> = mutex.withLock {
        coroutineScope {
            val events = Channel<AccessEnablerEvent>(Channel.UNLIMITED)
            val relay = launch(start = CoroutineStart.UNDISPATCHED) {
                bridge.events().collect { events.send(it) }
            }
            try {
                suspendCancellableCoroutine { continuation ->
                    launch {
                        try {
                            command(continuation).run(accessEnabler, events.receiveAsFlow())
                        } catch (e: Exception) {
                            if (continuation.isActive) continuation.resume(Result.failure(e)) else throw e
                        }
                    }
                }
            } finally {
                relay.cancel()
            }
        }
    }
}
