/*
 * Hosts a web sign-in page in a WebView and relays messages both ways between the page and the
 * view model. The page calls Android.postMessage, which JsBridge hands to the view model; view
 * model messages come back as window.onMessage calls in the page. Auth events from the view model
 * are re-emitted on the shared companion eventFlow, and then the activity finishes. onPageFinished
 * watches the loaded URLs to either close after wiping web storage or run failure handling. The
 * intent must carry LISTENER_ID and TOKEN before the view model is first touched.
 */
package com.dravetec.libraries.auth.amcn.galaxy.presentation

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import com.dravetec.activity.BaseWebViewActivity
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.di.Qualifiers
import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.auth.amcn.galaxy.data.JsMessage
import com.dravetec.libraries.auth.amcn.galaxy.di.GalaxyAuthKoinComponent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.Koin
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

@SuppressLint("SetJavaScriptEnabled")
class GalaxyAuthenticationActivity : BaseWebViewActivity(), GalaxyAuthKoinComponent {

    /**
     * Resolved from Koin on first use. It is the context for every launch that touches the WebView
     * or web storage.
     */
    private val ioContext by lazy { get<CoroutineContext>(Qualifiers.mainCoroutineContext) }

    private val nonNullIntent: Intent
        get() = intent
            ?: throw IllegalArgumentException("Intent is null")

    /**
     * Being a getter, it reads the intent again on each access. It throws rather than returning
     * null.
     */
    private val listenerId: String
        get() = nonNullIntent.getStringExtra("LISTENER_ID")
            ?: throw IllegalArgumentException("Extra string by key: LISTENER_ID is null")

    private val token: AmcnToken
        get() = with(nonNullIntent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getSerializableExtra("TOKEN", AmcnToken::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializableExtra("TOKEN") as AmcnToken
            }
        } ?: throw IllegalArgumentException("Extra serializable by key: LISTENER_ID is null")

    /**
     * The parameters come from the intent getters on first access, so missing extras throw at that
     * point.
     */
    private val viewModel by viewModel<GalaxyAuthenticationViewModel> {
        parametersOf(listenerId, token)
    }

    override val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (url == null) return
            when {
                // well that didn't work
                url.indexOf("foryou") > -1 -> handleFailedActivation()
                // they actually did it
                url == "https://qa.streaming.example/" || url == "https://www.streaming.example/" -> shutDownWebView()
            }
        }
    }

    /**
     * Makes get() and viewModel() resolve from this library's own Koin instance.
     */
    override fun getKoin(): Koin =
        GalaxyAuthKoinComponent.GalaxyAuthKoinProvider.getKoin(this)

    @SuppressLint("AddJavascriptInterface")
    override fun setupWebView() {
        super.setupWebView()
        // Exposes JsBridge to the page as window.Android. @JavascriptInterface methods run on a
        // WebView background thread, not the main thread.
        webView.addJavascriptInterface(JsBridge(), "Android")
    }

    override fun handleBackPressed() {
        // This is read before super runs, because super may navigate back and change canGoBack().
        val firstPage = !webView.canGoBack()
        // The base walks the page history first; this logs out only from the first page.
        super.handleBackPressed()
        if (firstPage) {
            viewModel.logout()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // forward messages from the viewModel to the web page
        lifecycleScope.launch {
            viewModel.messageFlow.collect {
                sendMessageToWebJs(it)
            }
        }

        // when we get an auth event from the viewModel, we pass it on and close
        lifecycleScope.launch {
            viewModel.eventFlow.collect { state ->
                lifecycleScope.launch {
                    eventFlow.emit(state)
                    finish()
                }
            }
        }

        // we have messed up the activation, so we reset the WebView state and redirect to the provided
        // URL in the parameter for this activity
        lifecycleScope.launch {
            viewModel.activationFlow.collect {
                handleFailedActivation(Throwable("Did not receive activation"))
            }
        }
    }

    /**
     * The device message is pasted directly into the script, so it must already be a valid
     * JavaScript expression.
     */
    private fun sendMessageToWebJs(jsMessage: JsMessage) {
        val deviceMessage = jsMessage.toDeviceMessage()
        AppLogger.info(GalaxyAuthenticationActivity::class.java.simpleName, "onMessage: $deviceMessage")
        lifecycleScope.launch(ioContext) {
            webView.evaluateJavascript("window.onMessage($deviceMessage);", null)
        }
    }

    private fun shutDownWebView() {
        lifecycleScope.launch(ioContext) {
            // clearWebView only starts its own coroutine. finish() is therefore called without
            // waiting for the wipe to end.
            clearWebView()
            finish()
        }
    }

    private fun clearWebView() {
        lifecycleScope.launch(ioContext) {
            WebStorage.getInstance().deleteAllData()
            // No callback is passed. flush() then writes the cookie removal to storage.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
            webView.clearCache(true)
        }
    }

    private fun handleFailedActivation(failure: Throwable? = null) {
        lifecycleScope.launch(ioContext) {
            clearWebView()
            // Without this extra the activity closes, handing on the failure if there is one;
            // with it, it stays open on that page.
            val fallbackUrl = intent.getStringExtra("NAVIGATE_TO_URL")
            if (fallbackUrl == null) {
                // Only the activationFlow path supplies a failure. The onPageFinished path closes
                // without emitting anything.
                failure?.let { eventFlow.emit(AuthState.Failed(listenerId, it)) }
                finish()
            } else {
                webView.loadUrl(fallbackUrl)
            }
        }
    }

    inner class JsBridge {
        @JavascriptInterface
        fun postMessage(jsonMessage: String) {
            AppLogger.info(GalaxyAuthenticationActivity::class.java.simpleName, "postMessage: $jsonMessage")
            // The raw JSON string is forwarded unparsed, from the bridge thread.
            viewModel.postMessage(jsonMessage)
        }
    }

    companion object {
        /**
         * This flow is shared across all instances. Each event carries its listenerId so
         * collectors can match their request. With no replay, events emitted while nothing is
         * collecting are lost.
         */
        val eventFlow = MutableSharedFlow<AuthState>()
    }
}
