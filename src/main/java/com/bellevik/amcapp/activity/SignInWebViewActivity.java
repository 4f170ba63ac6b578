/*
 * Hosts a provider sign-in page in SignInWebViewFragment and turns the fragment's events into a
 * login result. The URL comes from the intent extra SIGNIN_WEBVIEW_URI_KEY and is kept across
 * recreation. When the fragment reports a login, the page is hidden behind a progress bar and
 * AuthenticationManager is asked for a token. An authorized result with a known provider is
 * tracked and closes the screen with RESULT_OK, while a logged-out result is tracked and a failure
 * dialog is shown. Page-load events only hide the progress bar while no login is under way.
 */
package com.bellevik.amcapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.bellevik.amcapp.R;
import com.bellevik.amcapp.controls.Loadable;
import com.bellevik.amcapp.fragment.SignInWebViewFragment;
import com.bellevik.amcapp.managers.analytics.LocalyticsManager;
import com.bellevik.amcapp.managers.auth.AuthenticationManager;
import com.bellevik.amcapp.utils.AMCViewEvents;

/**
 * A provider sign-in screen hosted in a WebView.
 */
public class SignInWebViewActivity extends BaseActivity implements SignInWebViewFragment.OnFragmentInteractionListener, Loadable{

    private String mUrl;
    private SignInWebViewFragment mRootFragment;
    /**
     * Set once SI_LOGGED_IN arrives and never cleared, so later page loads leave the progress bar
     * up while the token is fetched.
     */
    private boolean mIsLoginFinished;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);

        initToolbar();

        // After recreation the FragmentManager restores the fragment, so adding it here again
        // would put a second one in the container.
        if (savedInstanceState == null) {
            initRootFragment();
        }

    }

    @Override
    String getNielsenSection() {
        return getString(R.string.nielsen_static_section_provider_sign_in);
    }

    @Override
    boolean isNielsenTracked() {
        return true;
    }

    /**
     * The toolbar's back arrow finishes without setting a result.
     */
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarSignIn);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setTitle("Sign In");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void initRootFragment() {

        // A missing extra gives a null URL, which is passed to the fragment unchanged.
        mUrl = getIntent().getStringExtra("SIGNIN_WEBVIEW_URI_KEY");
        mRootFragment = SignInWebViewFragment.newInstance(mUrl);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, mRootFragment).commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("SIGNIN_WEBVIEW_URI_KEY", mUrl);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores mUrl so the next onSaveInstanceState saves it again; initRootFragment reads the
        // intent, not this field.
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            mUrl = savedInstanceState.getString("SIGNIN_WEBVIEW_URI_KEY");

        }
    }

    @Override
    public void onFragmentInteraction(AMCViewEvents eventID, String urlStr) {
        // Get root fragment
        if (mRootFragment == null) {
            // After recreation the field is null, so take the fragment restored into the container.
            mRootFragment = (SignInWebViewFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
        }
        if (mRootFragment == null) {
            // No fragment exists yet, so this adds a new fragment from the intent URL
            // before handling the event.
            initRootFragment();
        }
        switch (eventID) {
            case SI_LOGGED_IN:
                mIsLoginFinished = true;
                showLoadingView();
                mRootFragment.hideWebView();

                AuthenticationManager.getInstance().getAuthenticationToken(
                        new AuthenticationManager.AuthenticationCallback() {
                            @Override
                            public void onAuthenticated(boolean isAuthorized) {
                                Mvpd provider = AuthenticationManager.getInstance()
                                        .getCurrentProvider();
                                // Only an authorized result with a current provider closes the
                                // screen with RESULT_OK; in any other case no result is set and
                                // the screen stays open.
                                if (isAuthorized && provider != null) {
                                    LocalyticsManager.getInstance().trackLoginEvent(provider.getId(), true,
                                            AuthenticationManager.getInstance().getRequestorScreen());
                                    Intent returnIntent = new Intent();
                                    setResult(RESULT_OK, returnIntent);
                                    finish();

                                }
                            }

                            @Override
                            public void onLoggedOut() {

                                // The failed login is tracked with the current provider's id, or
                                // "none" when no provider is set.
                                String providerId = "none";
                                if (AuthenticationManager.getInstance().getCurrentProvider() != null) {
                                    providerId = AuthenticationManager.getInstance().getCurrentProvider().getId();
                                }
                                LocalyticsManager.getInstance().trackLoginEvent(providerId, false,
                                        AuthenticationManager.getInstance().getRequestorScreen());

                                displayLoginUnsuccessfulMessage();
                            }
                        });
                break;
            case SI_PAGE_LOADED:
                // Ignored once login has begun so the progress bar stays visible during the token
                // request; event ids other than these two pass through the switch with no effect.
                if(!mIsLoginFinished)
                    hideLoadingView();
                break;
        }
    }

    private void displayLoginUnsuccessfulMessage() {
        // Skipped when the activity is already finishing; the OK button closes the screen without
        // setting a result.
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle("Sign in unsuccessful")
                    .setMessage("We could not sign you in this time. Please try again later.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes without setting a result, the same as the toolbar arrow.
        finish();
    }

    @Override
    public void showLoadingView() {
        // The progress bar is looked up on first use and kept; if the layout has none, both
        // loading methods do nothing.
        if (mProgressBar == null) {
            mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingView(){
        if (mProgressBar == null) {
            mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }

    }
}
