/*
 * Shows one web page. newIntent stores the URL, and optionally a web_page number, in the intent.
 * onCreate reads the URL back through getWebUrl and hands it to setupWebView, which loads it with
 * JavaScript on and swaps the progress bar for the page once loading ends. Subclasses can override
 * getWebUrl or setupWebView to change where the URL comes from or how it is loaded.
 */
package com.bellevik.amcapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bellevik.amcapp.R;

/**
 * A web page of the app, such as the FAQ or the privacy policy; "web_page" says which.
 */
public class WebViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";

    /**
     * Looked up in onCreate before setupWebView runs, so the onPageFinished callback finds it set.
     */
    protected ProgressBar mProgressBar;

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    public static Intent newIntent(Context context, String url, int webPage) {
        Intent intent = newIntent(context, url);
        intent.putExtra("web_page", webPage);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initToolbar(true);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        setupWebView(getWebUrl());
    }

    protected String getWebUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView(String url) {
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished page, redirects included, hides the progress bar and shows the web
                // view. Later loads leave them in that state.
                mProgressBar.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    String getNielsenSection() {
        return null;
    }

    @Override
    boolean isNielsenTracked() {
        return false;
    }
}
