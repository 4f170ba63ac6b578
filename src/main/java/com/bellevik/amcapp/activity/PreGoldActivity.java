/*
 * Shows a newsletter sign-up page in a WebView and closes once the user signs up, declines or
 * backs out, recording the outcome through PreGoldManager. onCreate reads the two ids from the
 * intent or from saved state and asks the manager whether to prompt. It then either exits at once
 * or loads the URL the manager builds. The WebViewClient watches for three paths and maps each to
 * a saved answer and an exit; the success path instead schedules a delayed exit that the back
 * button can cancel. Every exit sets RESULT_OK, whatever the answer.
 */
package com.bellevik.amcapp.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.managers.PreGoldManager;

import timber.log.Timber;

public class PreGoldActivity extends WebViewActivity {

    private static final String TAG = PreGoldActivity.class.getSimpleName();

    public static final String EXTRA_ADOBE_ID = "extra_adobe_id";
    public static final String EXTRA_PROVIDER_ID = "extra_provider_id";

    private PreGoldManager mPreGoldManager;

    private String mAdobeId, mProviderId;

    /**
     * Set only by the success path; onBackPressed passes it on as the saved answer, so backing out
     * during the thank-you delay still records a sign-up.
     */
    private boolean mIsPreGold = false;

    /**
     * Both stay null until the success path schedules the delayed exit; a non-null handler marks
     * that exit as pending.
     */
    private Handler mDismissHandler;
    private Runnable mDismissRunnable;

    public static Intent newIntent(Context context, String adobeId, String providerId) {
        Intent intent = new Intent(context, PreGoldActivity.class);
        intent.putExtra("web_page", 6);
        intent.putExtra(EXTRA_ADOBE_ID, adobeId);
        intent.putExtra(EXTRA_PROVIDER_ID, providerId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPreGoldManager = new PreGoldManager(this);

        // Retrieve any previous state
        if (savedInstanceState == null) {
            extractExtras(getIntent().getExtras());
        } else {
            extractExtras(savedInstanceState);
        }

        // When no prompt is needed, the exit happens before any page is loaded, so the WebView is
        // never set up and the caller still gets RESULT_OK.
        if (!mPreGoldManager.shouldUserBePrompted(mAdobeId, mProviderId)) {
            exit();
        } else {
            String preGoldUrl = mPreGoldManager.buildPreGoldUrl(mAdobeId, mProviderId);
            setupPreGoldWebView(preGoldUrl);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_ADOBE_ID, mAdobeId);
        outState.putString(EXTRA_PROVIDER_ID, mProviderId);
    }

    @Override
    protected void OnAuthenticated(boolean isAuthenticated) {
        // Intentionally left blank
    }

    /**
     * Overridden empty so any call to it does nothing; the page is set up and loaded by
     * setupPreGoldWebView with this class's own client.
     */
    @Override
    protected void setupWebView(String url) {
        // Intentionally left blank
    }

    private void extractExtras(Bundle bundle) {
        mAdobeId = bundle.getString(EXTRA_ADOBE_ID);
        mProviderId = bundle.getString(EXTRA_PROVIDER_ID);
    }

    private void setupPreGoldWebView(String preGoldUrl) {
        Timber.d(preGoldUrl);
        WebView webView = (WebView) this.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // mWebClient is a field initializer, so it already exists here even though it is declared
        // further down.
        webView.setWebViewClient(mWebClient);
        webView.loadUrl(preGoldUrl);
    }

    @Override
    public void onBackPressed() {
        // Cancels a pending thank-you exit first so exit does not run a second time from the
        // timer, then saves mIsPreGold, which is false unless the success page was reached.
        stopDismissPopUp();
        savePreGoldUserAndExit(mIsPreGold);
    }

    private void savePreGoldUserAndExit(boolean didEnterEmail) {
        mPreGoldManager.savePreGoldUser(didEnterEmail, mAdobeId);
        exit();
    }

    private void exit() {
        setResult(RESULT_OK);
        finish();
    }

    private void showThankYouMessage() {
        if (!isFinishing()) {
            dismissThankYouMessage();
        }
    }

    /**
     * The null check makes this run only once, so repeated success loads do not stack timers; the
     * runnable exits after 3000 ms.
     */
    private void dismissThankYouMessage() {
        // Create handler to exit activity
        if (mDismissHandler == null) {
            mDismissHandler = new Handler();
            mDismissRunnable = new Runnable() {
                @Override
                public void run() {
                    exit();
                }
            };
            mDismissHandler.postDelayed(mDismissRunnable, 3000);
        }
    }

    public void stopDismissPopUp() {
        if (mDismissHandler != null) {
            mDismissHandler.removeCallbacks(mDismissRunnable);
            mDismissHandler = null;
        }
    }

    private WebViewClient mWebClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            boolean shouldOverrideUrlLoading = false;
            // Only the path is matched, so host and query are ignored; a null path becomes the
            // empty string and falls to the default case.
            Uri uri = Uri.parse(url);
            switch (uri.getPath() != null ? uri.getPath() : "") {
                case "/webview-newsletter-signup/success.html":
                    mPreGoldManager.savePreGoldUser(true, mAdobeId);
                    mIsPreGold = true;
                    showThankYouMessage();
                    break;
                // Saves true, as the success page does, but exits at once without the thank-you
                // delay.
                case "/webview-newsletter-signup/noaction.html":
                    savePreGoldUserAndExit(true);
                    break;
                // Saves false and exits at once.
                case "/webview-newsletter-signup/skip.html":
                    savePreGoldUserAndExit(false);
                    break;
                // Any other URL is loaded into this same WebView and true is returned so the
                // WebView does not also handle it; the three matched paths return false and load
                // normally.
                default:
                    // Load URL in this WebView
                    shouldOverrideUrlLoading = true;
                    view.loadUrl(url);
                    break;
            }
            return shouldOverrideUrlLoading;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the inherited progress bar and reveals the WebView each time a page finishes.
            mProgressBar.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }
    };
}
