package com.dravetec.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

/**
 * A screen that is one web view: it opens the page that the intent names under [EXTRA_URL] and
 * hands the page's events to the subclass's [webViewClient].
 */
abstract class BaseWebViewActivity : AppCompatActivity() {

    lateinit var webView: WebView

    abstract val webViewClient: WebViewClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        setContentView(webView)
        setupWebView()
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handleBackPressed()
        })
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    @SuppressLint("SetJavaScriptEnabled")
    open fun setupWebView() {
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = webViewClient
    }

    /** Back on the first page leaves the sign-in. */
    open fun handleBackPressed() {
        if (!webView.canGoBack()) {
            onSignInCancelled()
        } else {
            webView.goBack()
        }
    }

    open fun onSignInCancelled() {
        finish()
    }

    open fun failAuthentication() {
        finish()
    }

    companion object {
        const val EXTRA_URL = "URL"
    }
}
