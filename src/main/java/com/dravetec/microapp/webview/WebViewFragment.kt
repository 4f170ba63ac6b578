/*
 * Shows a URL, passed in through the fragment arguments, inside a WebView, with a loading state
 * and one error dialog at a time. newInstance stores the URL and the loading flag in the
 * arguments. onCreate turns that flag into the loading state and registers listeners for the
 * dialog buttons. onViewCreated then loads the page right away when isKindleFire() is true, and
 * otherwise only after Safe Browsing starts successfully. The WebViewClient handles two kinds of
 * links itself, hides the loading state when a page finishes and sends main-frame and SSL failures
 * to the shared error dialog, which errorDialogShown allows to appear only once at a time.
 */
package com.dravetec.microapp.webview

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

import com.dravetec.base.extensions.applyResponsivePadding
import com.dravetec.core.EspressoIdlingResource
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.extensions.getParentViewId
import com.dravetec.core.extensions.isKindleFire
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.utils.AppLogger
import com.dravetec.dialogs.ErrorDialogs
import com.dravetec.fragments.base.BaseBindingFragment
import com.dravetec.microapp.R
import com.dravetec.microapp.databinding.WebViewLayoutBinding
import com.dravetec.microapp.webview.di.KoinScopeProvider

import org.koin.core.component.inject
import java.net.URISyntaxException

/**
 * Every dependency is resolved lazily through Koin inject, so nothing is looked up until a getter
 * or DI property is first read.
 */
class WebViewFragment : BaseBindingFragment<WebViewViewModel, WebViewStyling>(), KoinScopeProvider {

    /**
     * Set in createContentView and cleared in onDestroyView. Every use goes through safe calls, so
     * WebView or dialog callbacks that arrive after the view is gone do nothing.
     */
    private var binding: WebViewLayoutBinding? = null
    /**
     * The names are crossed: viewModelLazy holds the WebViewStyling returned by styling and
     * getViewModel, while loadingViewModelLazy holds the WebViewViewModel returned by viewModel
     * and getLoadingViewModel.
     */
    private val viewModelLazy = inject<WebViewStyling>()
    private val loadingViewModelLazy = inject<WebViewViewModel>()
    private val remoteAppConfigLazy = inject<RemoteAppConfig>()
    private val amcnResourcesLazy = inject<AmcnResources>()
    private val routerLazy = inject<FragmentRouter>()
    private val analyticsLazy = inject<AnalyticsTracker>()
    /**
     * Uses the literal key "show_loading", which is the same string as ARGS_SHOW_LOADING.
     * requireArguments throws if the fragment was created without arguments, and this runs first
     * from onCreate through updateLoadingState.
     */
    private val showLoading: Boolean by lazy { requireArguments().getBoolean("show_loading") }
    /**
     * A second AmcnResources injection. getAmcnStrings reads this one, while the amcnResources
     * property reads amcnResourcesLazy.
     */
    private val resourceStrings: AmcnResources by inject()

    /**
     * Set true whenever a dialog is shown and also on any dismiss. It is reset to false only by
     * the two button handlers. While it is true, showErrorDialog and showSafeBrowsingDialog do
     * nothing.
     */
    private var errorDialogShown = false

    public override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = WebViewLayoutBinding.inflate(inflater, container, false)
        return binding?.root
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the decrement in onPageFinished, so the idling count moves back only once a
        // page has finished.
        EspressoIdlingResource.increment()

        // The loading state is set before the view exists, so the dataLoading observer added in
        // onViewCreated hides the WebView from the first frame when showLoading is true.
        updateLoadingState()
        // Registered with the fragment as lifecycle owner, not the view. The listeners therefore
        // survive view recreation and receive results from dialogs placed on childFragmentManager.
        registerResultListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there are no arguments at all, nothing loads and no dialog appears. If the URL is
        // missing, the error dialog shows "Url is null". Analytics are tracked for every non-null
        // URL before the Safe Browsing check finishes, so a URL is recorded even if it never
        // loads.
        arguments?.let { args ->
            args.getString(URL_ARG)?.also {
                if (isKindleFire()) {
                    loadUrlInWebView(it)
                } else {
                    checkSafeBrowsing(it)
                }
                getAnalytics().trackDeepLinkUrl(AnalyticsMetadataModel(url = it, screenId = "browser"))
            } ?: showErrorDialog("Url is null")
        }
        getViewModel().browserStyle?.let{
            binding?.root?.applyResponsivePadding(it)
        }

        // The view lifecycle owner is available here, and the observer is bound to it, so it is
        // removed with the view. The WebView stays hidden while dataLoading is true.
        viewLifecycleOwnerLiveData.value?.let { viewLifecycleOwner ->

            getLoadingViewModel().dataLoading.observe(viewLifecycleOwner) { isLoading ->
                binding?.webView?.isVisible = !isLoading
            }
        }
    }

    private fun registerResultListeners() {
        childFragmentManager.setFragmentResultListener(
            "FIRST_BUTTON_CLICK_REQUEST_KEY",
            this
        ) { _, _ ->
            closeFromFirstButton()
        }
        childFragmentManager.setFragmentResultListener(
            "SECOND_BUTTON_CLICK_REQUEST_KEY",
            this
        ) { _, _ ->
            closeFromSecondButton()
        }
    }

    private fun closeFromFirstButton() {
        errorDialogShown = false
        router.popScreen(parentFragmentManager, getParentViewId())
    }

    /**
     * Hands the original argument URL to whatever external app handles ACTION_VIEW. If no app
     * does, it only logs, and the screen is popped either way.
     */
    private fun closeFromSecondButton() {
        errorDialogShown = false
        arguments?.getString(URL_ARG)?.let { url ->
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                AppLogger.warn(this::class.java.simpleName, ":: No app to open url - $url")
            }
        }
        router.popScreen(parentFragmentManager, getParentViewId())
    }

    override fun onErrorDialogDismiss(dialogId: Int, cancelled: Boolean) {
        // Sets the flag to true rather than false. After a dismiss, later errors therefore show no
        // dialog until a button handler resets it.
        errorDialogShown = true
        super.onErrorDialogDismiss(dialogId, cancelled)
    }

    override fun onDestroyView() {
        // Stops any load in progress before the binding is dropped.
        binding?.webView?.stopLoading()
        binding = null
        super.onDestroyView()
    }



    /**
     * The client is installed before loadUrl, so the first navigation already passes through its
     * URL checks. The back callback is registered after the load starts.
     */
    private fun loadUrlInWebView(url: String) {
        binding?.webView?.settings?.javaScriptEnabled = true
        binding?.webView?.settings?.domStorageEnabled = true
        binding?.webView?.webViewClient = createWebViewClient()
        binding?.webView?.loadUrl(url)

        registerBackCallback()
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun checkSafeBrowsing(url: String) {
        // If the feature is unsupported, an error dialog appears and nothing loads. If Safe
        // Browsing fails to start, a two-button dialog appears instead of the page.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.START_SAFE_BROWSING)) {
            WebViewCompat.startSafeBrowsing(requireContext()) { status ->
                if (status) {
                    loadUrlInWebView(url)
                } else {
                    showSafeBrowsingDialog()
                }
            }
        } else {
            showErrorDialog("Safe browsing is not supported")
        }
    }

    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // isNielsenUrl is checked before isPlayStoreUrl. Returning true cancels the
                // WebView navigation, while the else branch leaves loading to the default client.
                return when {
                    isNielsenUrl(request) -> {
                        getAnalytics().handleNielsenUrl(request?.url.toString())
                        true
                    }
                    isPlayStoreUrl(request) -> {
                        openIntentUrl(request)
                        true
                    }
                    else -> super.shouldOverrideUrlLoading(view, request)
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // hideLoading flips dataLoading, and the observer in onViewCreated then shows the
                // WebView.
                getLoadingViewModel().hideLoading()
                EspressoIdlingResource.decrement()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                AppLogger.warn(
                    this::class.java.simpleName,
                    "Web View error - ${request?.url}"
                )
                // Failures of subresources such as images or scripts are only logged. Only a
                // main-frame failure interrupts the user with a dialog.
                if (request?.isForMainFrame == true) {
                    showErrorDialog(error.getErrorDescription())
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceResponse?
            ) {
                // HTTP error responses are only logged and never show a dialog.
                super.onReceivedHttpError(view, request, error)
                AppLogger.warn(this::class.java.simpleName, ":: Web HTTP error - $error")
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                super.onReceivedSslError(view, handler, error)
                AppLogger.warn(this::class.java.simpleName, ":: Web SSL error - $error")
                // Cancelling the handler rejects the certificate, so the page does not load. The
                // dialog then shows the SslError's string form.
                handler?.cancel()
                showErrorDialog(error.toString())
            }

            private fun WebResourceError?.getErrorDescription(): String {
                // WebResourceError.description is only available on API 23 (M) and higher. A null
                // error, an empty description or an older API all fall back to "Error Loading
                // Url".
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    !this?.description.isNullOrEmpty()
                ) {
                    this?.description.toString()
                } else {
                    "Error Loading Url"
                }
            }
        }
    }


    //MARK: - Internal checks

    private fun updateLoadingState() {
        if (isLoadingShown()) {
            getLoadingViewModel().showLoading()
        } else {
            getLoadingViewModel().hideLoading()
        }
    }


    /**
     * Substring match on the full URL text, so either pattern anywhere in the URL counts. A null
     * request becomes "null" and does not match.
     */
    internal fun isPlayStoreUrl(request: WebResourceRequest?): Boolean {
        return request?.url.toString().contains("market://details") ||
                request?.url.toString().contains("play.google.com/store/apps/details")
    }

    /**
     * Exact equality with just two fixed URL strings, so any extra path or query stops the match.
     */
    private fun isNielsenUrl(request: WebResourceRequest?): Boolean {
        return request?.url.toString() == "nielsenappsdk://1" ||
                request?.url.toString() == "nielsenappsdk://0"
    }

    private fun openIntentUrl(request: WebResourceRequest?) {
        // The screen is popped before the intent launches, so it closes even when parsing or
        // launching fails. Both failures are only logged.
        router.popScreen(parentFragmentManager, getParentViewId())
        try {
            // URI_INTENT_SCHEME accepts both intent: URIs and plain URIs; a plain URI becomes an
            // ACTION_VIEW intent.
            val intent = Intent.parseUri(request?.url.toString(), Intent.URI_INTENT_SCHEME).apply {
                // A URL from web content must not target arbitrary components
                addCategory(Intent.CATEGORY_BROWSABLE)
                component = null
                selector = null
            }
            startActivity(intent)
        } catch (e: URISyntaxException) {
            AppLogger.warn(this::class.java.simpleName, ":: Invalid intent url - ${request?.url}")
        } catch (e: ActivityNotFoundException) {
            AppLogger.warn(this::class.java.simpleName, ":: No app to open url - ${request?.url}")
        }
    }

    private fun registerBackCallback() {
        // The callback is tied to the view lifecycle, so it is removed when the view is destroyed.
        // If the view lifecycle owner is null, no callback is added.
        viewLifecycleOwnerLiveData.value?.let { viewLifecycleOwner ->
            activity?.onBackPressedDispatcher?.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Back first walks the WebView history. Only when there is no history does
                        // it pop the back stack: the parent fragment's child manager when this
                        // fragment is nested, otherwise this fragment's own parent manager.
                        if (binding?.webView?.canGoBack() == true) {
                            binding?.webView?.goBack()
                        } else {
                            val parentFragment = parentFragment
                            val fm = parentFragment?.childFragmentManager ?: parentFragmentManager
                            fm.popBackStack()
                        }
                    }
                })
        }
    }

    private fun showErrorDialog(errorMsg: String) {
        // The isAdded check keeps childFragmentManager from being used on a detached fragment. The
        // button label uses the remote "close_msg" title when it is not null, else the local
        // string resource.
        if (isAdded && !errorDialogShown) {
            errorDialogShown = true
            ErrorDialogs.showErrorDialogWithTitle(
                fragmentManager = childFragmentManager,
                message = errorMsg,
                buttonLabel = getAmcnStrings().getTitle("close_msg") ?: getString(R.string.error_dialog_close_button),
            )
        }
    }

    private fun showSafeBrowsingDialog() {
        if (isAdded && !errorDialogShown) {
            errorDialogShown = true
            // Its button results come back through the listeners set up in
            // registerResultListeners.
            ErrorDialogs.showTwoButtonErrorDialog(
                fragmentManager = childFragmentManager,
                message = "Safe browsing is not supported",
                topButtonLabel = getAmcnStrings().getTitle("close_msg") ?: getString(R.string.error_dialog_close_button),
                bottomButtonLabel = "Open in external app",
            )
        }
    }


    //DI Interface
    override val viewModel: WebViewViewModel get() = loadingViewModelLazy.value
    override val styling: WebViewStyling get() = viewModelLazy.value

    fun getViewModel(): WebViewStyling = viewModelLazy.value

    fun getLoadingViewModel(): WebViewViewModel = loadingViewModelLazy.value

    fun getAmcnStrings(): AmcnResources = resourceStrings

    override val remoteAppConfig: RemoteAppConfig get() = remoteAppConfigLazy.value


    override val amcnResources: AmcnResources get() = amcnResourcesLazy.value

    fun isLoadingShown(): Boolean = showLoading

    override val router: FragmentRouter get() = routerLazy.value

    public fun getAnalytics(): AnalyticsTracker = analyticsLazy.value

    public companion object {

        private const val URL_ARG: String = "url_arg"
        private const val ARGS_SHOW_LOADING = "show_loading"

        /**
         * showLoading defaults to true. Both values go into the arguments bundle, which is later
         * read back in onCreate (the flag) and in onViewCreated and closeFromSecondButton (the
         * URL).
         */
        public fun newInstance(contentUrl: String, showLoading: Boolean = true): WebViewFragment {
            return WebViewFragment().apply {
                val args = Bundle()
                args.putString(URL_ARG, contentUrl)
                args.putBoolean(ARGS_SHOW_LOADING, showLoading)
                arguments = args
            }
        }
    }
}
