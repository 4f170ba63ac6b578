/*
 * Shows the Nielsen SDK's opt-out page in a WebView and turns the page's custom-scheme links into
 * SDK calls. The page URL comes from NielsenManager's app SDK. The WebViewClient passes opt-in and
 * opt-out links back to NielsenManager and closes the activity on the close link. It also cancels
 * loads with SSL errors and reveals the view once a page finishes.
 */
package com.bellevik.amcapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.managers.analytics.NielsenManager;

import timber.log.Timber;

public class NielsenWebViewActivity extends WebViewActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, NielsenWebViewActivity.class);
        intent.putExtra("web_page", 5);
        return intent;
    }

    @Override
    protected String getWebUrl() {
        return NielsenManager.getInstance().getAppSdk().userOptOutURLString();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView(String page_url) {
        WebView webView = (WebView) findViewById(R.id.webView);
        // JavaScript is enabled. Pinch zoom works without on-screen buttons, and the wide viewport
        // with overview mode fits the page to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebViewClient(mWebClient);

        webView.loadUrl(page_url);
    }

    private WebViewClient mWebClient = new WebViewClient() {
        private static final String NIELSEN_URL_OPT_OUT = "nielsenappsdk://1";
        private static final String NIELSEN_URL_OPT_IN  = "nielsenappsdk://0";
        private static final String NIELSEN_CLOSE = "nielsen://close";

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);

            handler.cancel();  // Reject pages with SSL certificate errors
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The inherited progress bar is hidden and the WebView is made visible once a page has
            // loaded.
            mProgressBar.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);

            boolean result = false;
            Timber.d(url);

            // Both opt-in and opt-out links are passed unchanged to userOptOut, which receives the
            // whole URL either way. Any other URL returns false, so the WebView loads it itself.
            if (NIELSEN_URL_OPT_OUT.equals(url) || NIELSEN_URL_OPT_IN.equals(url)) {
                NielsenManager.getInstance().userOptOut(url);
                /** Returning true marks the opt in/out URL as handled */
                result = true;
            }
            else if (NIELSEN_CLOSE.equals(url)) {
                // The close link ends the activity and returns the user to the previous screen.
                finish();
            }

            return result;
        }
    };
}
