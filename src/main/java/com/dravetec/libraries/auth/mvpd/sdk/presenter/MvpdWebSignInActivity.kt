/*
 * Hosts the provider sign-in web page and reports its outcome to the injected AdobeSdkAuthEngine
 * through sendWebViewResult, then closes itself. A navigation to any URL containing "adobepass"
 * counts as success. A failed main-frame load becomes an ErrorCodeException failure, and
 * cancellation becomes a GenericAuthException failure. Each of these paths sends its result before
 * calling finish().
 */
package com.dravetec.libraries.auth.mvpd.sdk.presenter

import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dravetec.activity.BaseWebViewActivity
import com.dravetec.core.extensions.toFailureResult
import com.dravetec.core.extensions.toSuccessResult
import com.dravetec.libraries.auth.core.base.exception.ErrorCodeException
import com.dravetec.libraries.auth.core.base.exception.GenericAuthException
import com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler.AdobeSdkAuthEngine
import com.dravetec.libraries.auth.mvpd.sdk.di.MvpdSdkKoinComponent
import org.koin.android.ext.android.inject

class MvpdWebSignInActivity : BaseWebViewActivity(), MvpdSdkKoinComponent {

    /**
     * Resolved lazily through Koin on first use, and all three result paths report to it.
     */
    private val accessEnabler: AdobeSdkAuthEngine by inject()

    /**
     * The getter builds a new client object on every access.
     */
    override val webViewClient: WebViewClient
        get() = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // The error code and description are read only on API 23 and up; older devices, or
                // a null error, report -1 and "Unknown error".
                val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    error?.errorCode ?: -1
                } else {
                    -1
                }
                val errorMessage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    error?.description?.toString() ?: "Unknown error"
                } else {
                    "Unknown error"
                }

                // The result is sent before finish(), so every failed main-frame load closes the
                // screen with an error result.
                if (request?.isForMainFrame != false) {
                    // A null request also passes the check, since only an explicit false from
                    // isMainFrame skips it, so failed subresources such as images do not close the
                    // screen.
                    accessEnabler.sendWebViewResult(
                        ErrorCodeException(code = code, description = errorMessage).toFailureResult()
                    )
                    finish()
                }
                super.onReceivedError(view, request, error)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A redirect to the adobepass URL marks a finished sign-in
                if (request?.url?.toString()?.contains("adobepass") == true) {
                    accessEnabler.sendWebViewResult(Unit.toSuccessResult())
                    finish()
                }
                // The URL check does not cancel the load; the default result is still returned
                // even after finish() was called.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

    override fun onSignInCancelled() {
        accessEnabler.sendWebViewResult(GenericAuthException().toFailureResult())
        finish()
    }
}
