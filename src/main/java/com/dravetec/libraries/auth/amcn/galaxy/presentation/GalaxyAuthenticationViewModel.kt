/*
 * Turns JSON messages from a web page into authentication outcomes for the hosting screen.
 * postMessage decodes each message and dispatches on its action. A successful purchase starts a
 * chain that maps the token config, fetches a short code, publishes it on messageFlow, arms a
 * 30-second activation signal, and then signs in with the code. Every outcome is emitted on
 * eventFlow as an AuthState tagged with sessionId: Cancelled for sign-out, Failed for any error,
 * and Authenticated on a completed sign-in. The shared flows have no replay or buffer, so values
 * emitted while nothing collects are dropped.
 */
package com.dravetec.libraries.auth.amcn.galaxy.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dravetec.core.exceptions.NetworkManagerHttpException
import com.dravetec.core.auth.model2.AmcPlusShortCodeLoginParams
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.libraries.auth.amcn.amcn.data.repository.AmcPlusAuthProvider
import com.dravetec.libraries.auth.amcn.galaxy.data.JsMessage
import com.dravetec.libraries.auth.amcn.galaxy.di.GalaxyAuthKoinComponent
import com.dravetec.libraries.auth.core.base.exception.AuthException
import com.dravetec.libraries.base.base.Converter
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import java.util.Timer
import kotlin.concurrent.timer
import kotlin.coroutines.CoroutineContext

internal class GalaxyAuthenticationViewModel(
    private val authConfig: AmcnToken,
    private val sessionId: String,
    private val authMapper: Converter<AmcnToken, Map<String, String>>,
    repositoryDelegate: Lazy<AmcPlusAuthProvider>,
    coroutineContextDelegate: Lazy<CoroutineContext>,
) : ViewModel(), GalaxyAuthKoinComponent {
    /**
     * Resolved only on first use, which is the first repository call after a successful purchase.
     */
    private val repository: AmcPlusAuthProvider by repositoryDelegate
    private val dispatcher: CoroutineContext by coroutineContextDelegate

    /**
     * Each private mutable flow is exposed read-only through the public property below it.
     */
    private val mutableEventFlow = MutableSharedFlow<AuthState>()
    val eventFlow: SharedFlow<AuthState> = mutableEventFlow
    private val mutableMessageFlow = MutableSharedFlow<JsMessage>()
    val messageFlow: SharedFlow<JsMessage> = mutableMessageFlow
    private val mutableActivationFlow = MutableSharedFlow<Boolean>()
    val activationFlow: SharedFlow<Boolean> = mutableActivationFlow

    companion object Companion {
        const val INVALID_JS_MESSAGE = "Invalid js message action"
        const val ACTION_LOGIN_WITH_CODE_ERROR = "action_login_with_code_error"
        const val ACTIVATION_SUCCESSFUL = "activation_successful"
        const val ACTION_SIGN_OUT = "action_sign_out"
        const val PURCHASE_SUCCESSFUL = "purchase_successful"
    }

    /**
     * Malformed JSON or a missing field makes decoding throw, and that error becomes
     * AuthState.Failed rather than escaping the coroutine.
     */
    fun postMessage(jsonMessage: String) {
        viewModelScope.launch {
            runCatching {
                Json.decodeFromString(JsMessage.serializer(), jsonMessage)
            }.onSuccess { message ->
                message.handleJsMessage()
            }.onFailure { throwable ->
                throwable.emitError()
            }
        }
    }

    /**
     * Launching here lets non-suspending callers emit, and the emission is cancelled along with
     * viewModelScope.
     */
    private fun AuthState.sendActivityResult() {
        viewModelScope.launch {
            mutableEventFlow.emit(this@sendActivityResult)
        }
    }

    fun emitLogout() {
        AuthState.Cancelled(uuid = sessionId).sendActivityResult()
    }

    private fun Throwable.emitError() {
        AuthState.Failed(
            uuid = sessionId,
            throwable = this,
        ).sendActivityResult()
    }

    private fun JsMessage.handleJsMessage() {
        when (data.action) {
            ACTION_SIGN_OUT -> emitLogout()
            PURCHASE_SUCCESSFUL -> {
                // The payload result is compared as text, so anything other than exactly "true",
                // such as "TRUE" or "false", is reported as a purchase error.
                if (data.payload.result == "true") {
                    launchShortCodeLoginAndHandlingResult()
                } else {
                    AuthException("Purchase error").emitError()
                }
            }

            // Activation success produces no event; the result comes from the sign-in chain
            // instead.
            ACTIVATION_SUCCESSFUL -> Unit

            ACTION_LOGIN_WITH_CODE_ERROR -> {
                AuthException("Login error : ${data.payload}").emitError()
            }

            else -> {
                // For an unknown action "foo", the message reads "Invalid js message action  :
                // foo", with two spaces from the template.
                AuthException("$INVALID_JS_MESSAGE  : ${data.action}").emitError()
            }
        }
    }

    private fun launchShortCodeLoginAndHandlingResult() {
        // Sign-in and the short-code request run on the injected context rather than the default
        // of viewModelScope.
        viewModelScope.launch(dispatcher) {
            doShortCodeLogin().emitLoginResult()
        }
    }

    private suspend fun doShortCodeLogin(): Result<M15AuthIdentity> {
        // If mapping the config fails, no repository call is made, and that failure passes
        // unchanged through getShortCode and shortCodeLogin.
        val shortCodeParams = getShortCode(buildAuthMap())
        shortCodeParams.onSuccess { shortCode ->
            mutableMessageFlow.emit(
                JsMessage.fromShortCode(
                    shortCode
                )
            )
            // Fires once after 30 seconds; cancel() stops the repeating timer
            lateinit var activationTimer: Timer
            activationTimer = timer(initialDelay = 30000L, period = 30000L) {
                // The timer body runs on a timer thread, so the emission is launched in
                // viewModelScope rather than emitted directly. The screen decides what follows:
                // its fallback page, or the failure as it closes.
                viewModelScope.launch {
                    mutableActivationFlow.emit(true)
                }
                activationTimer.cancel()
            }
        }
        // Sign-in starts right after the code is published; it does not wait for the activation
        // timer.
        return shortCodeParams.shortCodeLogin()
    }

    private suspend fun getShortCode(authMapResult: Result<Map<String, String>>): Result<String> {
        return authMapResult.fold(
            onSuccess = {
                repository.getShortCode(it)
            },
            onFailure = {
                Result.failure<String>(it)
            }
        )
    }

    private suspend fun Result<String>.shortCodeLogin(): Result<M15AuthIdentity> {
        return fold(
            onSuccess = {
                runCatching {
                    // Because the flow is cold, each retry runs this block again and calls signIn
                    // anew.
                    flow<M15AuthIdentity> {
                        val result =
                            repository.signIn(
                                AmcPlusShortCodeLoginParams(
                                    code = it
                                ), authConfig
                            ).getOrThrow()
                        // Any error other than HTTP 204 stops the retries, is rethrown by first(),
                        // and is caught by runCatching as a failure.
                        emit(result)
                    }.retry { cause ->
                        // Sign-in is retried while it fails with HTTP 204
                        cause is NetworkManagerHttpException && cause.code == 204
                    }.first()
                }
            },
            onFailure = {
                Result.failure<M15AuthIdentity>(it)
            }
        )
    }

    private fun buildAuthMap(): Result<Map<String, String>> {
        return runCatching {
            authMapper.convert(authConfig)
        }
    }

    /**
     * A Result holds either a value or an exception, so exactly one event is emitted for each
     * login attempt.
     */
    private fun Result<M15AuthIdentity>.emitLoginResult() {
        if (isSuccess) {
            // On success the value is the non-null identity, which the cast asserts.
            AuthState.Authenticated(sessionId, getOrNull() as M15AuthIdentity).sendActivityResult()
        }

        exceptionOrNull()?.emitError()
    }

    /**
     * Public entry point that has the same effect as emitLogout.
     */
    fun logout() {
        emitLogout()
    }
}
