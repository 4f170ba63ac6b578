/*
 * Loads the provider's login URL, which newInstance puts in the arguments, into a
 * JavaScript-enabled WebView and reports sign-in progress to the host activity. Its WebViewClient
 * reports each finished page as SI_PAGE_LOADED. When AuthenticationManager recognises a navigation
 * URL, the client stops that navigation and reports SI_LOGGED_IN with the URL.
 */
package com.bellevik.amcapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.managers.auth.AuthenticationManager;
import com.bellevik.amcapp.utils.AMCConstants;
import com.bellevik.amcapp.utils.AMCViewEvents;

/**
 * The provider's sign-in page. Each loaded page is reported, and the redirect to the AccessEnabler
 * URL, which ends the sign-in, is reported as logged in.
 */
public class SignInWebViewFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(AMCViewEvents events, String url);
    }

    private OnFragmentInteractionListener mListener;
    private WebView mWebView;

    public static SignInWebViewFragment newInstance(String url) {
        SignInWebViewFragment fragment = new SignInWebViewFragment();
        Bundle args = new Bundle();
        args.putString(AMCConstants.ARG_SI_WEB_VIEW_URI_KEY, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement this fragment's OnFragmentInteractionListener, or
        // attaching throws ClassCastException.
        mListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signin_web_view, container, false);
        mWebView = (WebView) view.findViewById(R.id.signInWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (AuthenticationManager.getInstance().isUrlAdobePass(url)) {
                    notify(AMCViewEvents.SI_LOGGED_IN, url);
                    // Returning true keeps the WebView from loading this URL, so that page is
                    // never shown and the host gets the URL instead.
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                notify(AMCViewEvents.SI_PAGE_LOADED, url);
            }

            private void notify(AMCViewEvents event, String url) {
                // Events that arrive after onDetach find no listener and are dropped.
                if (mListener != null) {
                    mListener.onFragmentInteraction(event, url);
                }
            }
        });
        // The fragment must be created through newInstance. Without arguments, getArguments
        // returns null and this line throws.
        mWebView.loadUrl(getArguments().getString(AMCConstants.ARG_SI_WEB_VIEW_URI_KEY));
        return view;
    }

    public void hideWebView() {
        // Does nothing before onCreateView. INVISIBLE hides the page but keeps its space in the
        // layout.
        if (mWebView != null) {
            mWebView.setVisibility(View.INVISIBLE);
        }
    }
}
