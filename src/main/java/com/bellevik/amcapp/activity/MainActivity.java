/*
 * Runs the app's home screen: a navigation drawer whose selections swap fragments in the
 * container, along with sign-in and sign-out, deep-link dispatch and analytics hooks. onCreate
 * sets up the UI and the drawer, and restores the saved drawer position, the sign-in state and any
 * open sign-out dialog. It then builds the Google API client before it hands the launch Intent to
 * onNewIntent, which needs that client for dynamic links. Sign-in state is kept in mIsSignedIn and
 * pushed into the drawer from OnAuthenticated, onActivityResult and the movies broadcast receiver.
 * The receiver is registered in onResume and unregistered in onPause, and the lifecycle callbacks
 * keep ChromeCastController's foreground flag in step.
 */
package com.bellevik.amcapp.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellevik.amcapp.AMCApplication;
import com.bellevik.amcapp.R;
import com.bellevik.amcapp.chromecast.ChromeCastController;
import com.bellevik.amcapp.fragment.MainFragment;
import com.bellevik.amcapp.fragment.MoviesFragment;
import com.bellevik.amcapp.fragment.NavigationDrawerFragment;
import com.bellevik.amcapp.fragment.RecentlyWatchedFragment;
import com.bellevik.amcapp.fragment.SearchResultsFragment;
import com.bellevik.amcapp.fragment.SettingsFragment;
import com.bellevik.amcapp.managers.analytics.GoogleAnalyticsManager;
import com.bellevik.amcapp.managers.analytics.LocalyticsManager;
import com.bellevik.amcapp.managers.auth.AuthenticationManager;
import com.bellevik.amcapp.models.InitAuthorisation;
import com.bellevik.amcapp.navigation.DeepLinkManager;
import com.bellevik.amcapp.utils.AMCConstants;
import com.comscore.analytics.comScore;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

public class MainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        DeepLinkManager.FirebaseDynamicLinkCallback {
    /**
     * Positions the drawer selection switches on. When movies are off,
     * onNavigationDrawerItemSelected shifts every reported position above 0 by one to reach these
     * values, except DRAWER_SEARCH and DRAWER_SETTINGS_SIGNIN. Both sign-in values lead to the
     * same sign-in or sign-out toggle.
     */
    public static final int
        DRAWER_MENU_ITEM_SHOW = 0,
        DRAWER_MENU_ITEM_MOVIES = 1,
        DRAWER_MENU_ITEM_RECENT = 2,
        DRAWER_MENU_ITEM_SETTINGS = 3,
        DRAWER_MENU_ITEM_SIGNIN = 4,
        DRAWER_SEARCH = 5,
        DRAWER_SETTINGS_SIGNIN = 6;

    public static final String SELECTED_ITEM = "selected_drawer";                                  /** Saved state key for the selected drawer item */
    /**
     * Saved state key for mIsSignedIn, read back in onCreate.
     */
    public static final String IS_AUTHENTICATED = "is_auth";

    private NavigationDrawerFragment mNavigationDrawerFragment;                                     /** Fragment managing the behaviors, interactions and presentation of the navigation drawer. */
    /**
     * Made visible when the user confirms sign-out, and hidden again by initAuthorisation.
     */
    private ViewGroup mLoadingOverlay;

    private GoogleApiClient mGoogleApiClient;

    private boolean mDialogDisplayed;

    private AlertDialog mSignOutDialog;

    /**
     * Non-null only while registered, from onResume until onPause.
     */
    private BroadcastReceiver mMoviesReceiver;

    private ImageView mTransparentHeader;

    /**
     * Drawer position before the movies shift. It is -1 until a selection is made, and sign-in
     * selections never overwrite it. Saved under SELECTED_ITEM.
     */
    private Integer selectedDrawerId = -1;
    private Boolean mIsSignedIn = false;

    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw behind the status bar, while the
        // insets stay fixed as the bars change.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        LocalyticsManager.getInstance().registerForPush();

        initToolbar(false);

        /** Initialize UI */
        initUI();

        /** Initialize NavigationDrawer */
        initNavigationDrawer();

        // Only a recreated activity has saved state. A first launch keeps selectedDrawerId at -1
        // and mIsSignedIn at false.
        if(savedInstanceState != null) {
            if (savedInstanceState.getBoolean("alertShown", false)) {
                // Reopens the sign-out dialog if it was showing when the state was saved.
                signOut();
            }
            selectedDrawerId = savedInstanceState.getInt(SELECTED_ITEM, selectedDrawerId);
            // The saved value is unshifted, so replaying it through the selection handler applies
            // the movies offset again. SHOW is skipped.
            if (selectedDrawerId != DRAWER_MENU_ITEM_SHOW) {
                onNavigationDrawerItemSelected(selectedDrawerId, null);
            }
            mIsSignedIn = savedInstanceState.getBoolean(IS_AUTHENTICATED, false);
            ChromeCastController.getInstance().setIsVideoForegrounded(true);
        }

        // Binds the drawer with the restored sign-in state, or with false on a first launch.
        mNavigationDrawerFragment.bindNavigation(mIsSignedIn);
        // The client must exist before onNewIntent, because navigateDeepLink passes it to the
        // Firebase dynamic-link check.
        initGoogleApi();
        onNewIntent(this.getIntent());
    }

    @Override
    String getNielsenSection() {
        return getString(R.string.nielsen_static_section_home);
    }

    @Override
    boolean isNielsenTracked() {
        return true;
    }

    /**
     * onBackPressed
     */
    @Override
    public void onBackPressed() {
        /** Close the Navigation Drawer if it is open */
        if (mNavigationDrawerFragment.isDrawerOpen()) mNavigationDrawerFragment.close();
        /* if is not Activity and not SignIn fragment select first HOME item from Drawer */
        else if (selectedDrawerId == DRAWER_MENU_ITEM_SHOW || selectedDrawerId == DRAWER_MENU_ITEM_SIGNIN) super.onBackPressed();
        else { mNavigationDrawerFragment.selectItem(DRAWER_MENU_ITEM_SHOW); }

        // Runs after whichever branch above handled the press, including the one that passes it to
        // the superclass.
        this.actionOnBackListeners();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed so its window does not outlive the activity. After recreation,
        // the saved "alertShown" flag opens it again.
        if (mSignOutDialog != null && mSignOutDialog.isShowing()) {
            mSignOutDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * onNewIntent
     * Stores the Intent and dispatches any deep link it contains.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new Intent means later getIntent calls see it. These include the extra
        // clearing in navigateDeepLink and the Localytics test mode check in onResume.
        setIntent(intent);
        // Only called when the controller reports that video is not foregrounded.
        if (!ChromeCastController.getInstance().isVideoForegrounded()) {
            bringVideoToForeground();
        }
        navigateDeepLink(intent);
    }

    /**
     * A deep-link Intent is turned into a dispatch Intent and started here. Any other Intent goes
     * to the Firebase dynamic-link check, which reports back through onIntentGenerated.
     */
    private void navigateDeepLink(Intent intent) {
        Timber.d("Firebase: --> init navigate deeplink");
        if (DeepLinkManager.isDeepLinkIntent(intent)){

            Timber.d("Firebase: --> contains DeepLink extras");

            Intent deepLinkIntent = DeepLinkManager.getDispatchIntent(this, intent);
            if (deepLinkIntent != null) {
                Timber.d("Firebase: --> start DeepLink from extras");
                startActivity(deepLinkIntent);
                // The extras are emptied once the dispatch Intent has started, so the same stored
                // Intent is not dispatched again when it is read back through getIntent.
                getIntent().replaceExtras(new Bundle());
            }
        }
        else{
            Timber.d("Firebase: --> doesn't contains DeepLink extras");
            DeepLinkManager.manageFirebaseDynamicLinks(this, mGoogleApiClient, this);
        }
    }

    /**
     * enableAutoManage ties the client's connect and disconnect to this activity's lifecycle.
     * Connection failures are only logged, and the AppInvite API is the only API added.
     */
    private void initGoogleApi() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        Timber.e(connectionResult.getErrorMessage());
                    }
                })
                .addApi(AppInvite.API)
                .build();
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // RGBA_8888 gives the window a full 32-bit colour format. The foreground flag cleared
        // below is set again in onResume.
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        ChromeCastController.getInstance().setIsVideoForegrounded(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChromeCastController.getInstance().setIsVideoForegrounded(true);
        comScore.onEnterForeground();

        // On every return the drawer is closed if it was open, and its contents are refreshed.
        if (null != mNavigationDrawerFragment) {
            if (mNavigationDrawerFragment.isDrawerOpen()) mNavigationDrawerFragment.close();

            /** refresh navigation drawer */
            mNavigationDrawerFragment.refresh();
        }

        LocalyticsManager.getInstance().handleTestMode(getIntent());

        // The null check stops a second registration. onPause resets the field so the next resume
        // registers a new receiver.
        if (mMoviesReceiver == null) {
            setupMoviesAvailableChangeListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        comScore.onExitForeground();

        if (null != mMoviesReceiver) {
            // Unregistered and set to null so the pair of calls stays balanced across pause and
            // resume cycles.
            this.unregisterReceiver(mMoviesReceiver);
            mMoviesReceiver = null;
        }

        ChromeCastController.getInstance().setIsVideoForegrounded(false);
    }


    /**
     * InitUI
     * Get references and configs the UI components
     */
    private void initUI(){
        mLoadingOverlay = (ViewGroup) findViewById(R.id.loadingOverlay);
        mTransparentHeader = (ImageView) findViewById(R.id.transparent_header);
    }

    /**
     * Authentication Manager callback
     *
     * @param isAuthenticated
     */
    @Override
    protected void OnAuthenticated(boolean isAuthenticated) {
        // Stores the new state and rebinds the drawer, so its sign-in entries match the current
        // state.
        super.OnAuthenticated(isAuthenticated);
        mIsSignedIn = isAuthenticated;
        mNavigationDrawerFragment.bindNavigation(isAuthenticated);
    }

    /**
     * InitNavigationDrawer
     */
    private void initNavigationDrawer() {
        /** Set up the drawer */
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // The drawer must be set up here before onCreate calls bindNavigation, or before any
        // selection is replayed.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
    }


    /**
     * OnNavigationDrawerItemSelected
     *
     * @param position
     */
    @Override
    public void onNavigationDrawerItemSelected(int position, String title) {
        // Example with movies off: position 1 becomes 2, so the recently watched screen opens
        // while selectedDrawerId stores 1. Position 0, DRAWER_SEARCH and DRAWER_SETTINGS_SIGNIN
        // pass through unchanged, as does any position when movies are on.
        int drawerPosition = position;
        if (!AMCConstants.isMoviesOn(this)) {
            if (position > 0 && position != DRAWER_SEARCH && position != DRAWER_SETTINGS_SIGNIN) {
                // When movies are off, the drawer index
                // is offset by 1.
                drawerPosition = position + 1;
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();

        /** remember the unshifted position, except for sign in items */
        if (drawerPosition != DRAWER_MENU_ITEM_SIGNIN && drawerPosition != DRAWER_SETTINGS_SIGNIN) {
            selectedDrawerId = position;
        }

        // SHOW and MOVIES keep an existing fragment of their type and commit while allowing state
        // loss, so a selection replayed in onCreate does not replace the fragment already restored
        // in the container. RECENT and SETTINGS always replace it.
        switch (drawerPosition) {
            case DRAWER_MENU_ITEM_SHOW:
                Fragment containerFragment = fragmentManager.findFragmentById(R.id.container);
                if (!(containerFragment instanceof MainFragment)) {
                    fragmentManager.beginTransaction().replace(R.id.container, MainFragment.newInstance()).commitAllowingStateLoss();
                }
                GoogleAnalyticsManager.getInstance().sendHamburgerEvent("hamburger",
                        "click", "home:show");
                break;
            case DRAWER_MENU_ITEM_MOVIES:
                Fragment cFragment = fragmentManager.findFragmentById(R.id.container);
                if (!(cFragment instanceof MoviesFragment)) {
                    fragmentManager.beginTransaction().replace(R.id.container, MoviesFragment.newInstance()).commitAllowingStateLoss();
                }
                GoogleAnalyticsManager.getInstance().sendHamburgerEvent("hamburger",
                        "click", "home:movies");
                break;
            case DRAWER_MENU_ITEM_RECENT:
                fragmentManager.beginTransaction().replace(R.id.container, RecentlyWatchedFragment.newInstance()).commit();
                GoogleAnalyticsManager.getInstance().sendHamburgerEvent("hamburger",
                        "click", "home:recently_watched");
                break;
            case DRAWER_MENU_ITEM_SETTINGS:
                SettingsFragment f = SettingsFragment.newInstance();
                // The settings fragment is given this activity as its callback before it is
                // committed.
                f.setCallback(this);
                fragmentManager.beginTransaction().replace(R.id.container, f, SettingsFragment.TAG).commit();
                GoogleAnalyticsManager.getInstance().sendHamburgerEvent("hamburger",
                        "click", "home:settings");
                break;
            case DRAWER_SEARCH: {
                // The search screen is found by tag. If it already exists it reloads its data
                // instead of being replaced.
                SearchResultsFragment searchFragment = (SearchResultsFragment) fragmentManager.findFragmentByTag(SearchResultsFragment.TAG);
                if (searchFragment == null) {
                    fragmentManager.beginTransaction().replace(R.id.container, SearchResultsFragment.newInstance(), SearchResultsFragment.TAG).commit();
                } else {
                    searchFragment.loadData(true);
                }
                GoogleAnalyticsManager.getInstance().sendHamburgerEvent("hamburger",
                        "click", "home:search");
                break;
            }
            case DRAWER_SETTINGS_SIGNIN:
            case DRAWER_MENU_ITEM_SIGNIN:
                // The sign-in entries toggle on the current sign-in state: a signed-in user gets
                // the sign-out dialog, and anyone else goes to the sign-in screen.
                if (AuthenticationManager.getInstance().isSignedIn()) {
                    signOut();
                    GoogleAnalyticsManager.getInstance().sendHamburgerEvent("hamburger",
                            "click", "home:sign_out");
                }
                else {
                    signIn();
                    GoogleAnalyticsManager.getInstance().sendHamburgerEvent("hamburger",
                            "click", "home:sign_in");
                    GoogleAnalyticsManager.getInstance().sendLogInEvent("hamburger",
                            "nav");
                }

                break;
        }

        // The header is hidden for search and settings, and whenever the fragment currently in the
        // container is a SettingsFragment. Otherwise it is shown.
        if (mTransparentHeader != null) {
            boolean isShowing = !(drawerPosition == DRAWER_SEARCH
                    || drawerPosition == DRAWER_MENU_ITEM_SETTINGS
                    || isSettingsFragment());
            setTransparentHeaderVisibility(isShowing);
        }

        // The title is null when onCreate replays a saved selection, so no menu click event is
        // sent then.
        if (title != null) {
            GoogleAnalyticsManager.getInstance().sendMenuClickEvent(title);
        }
    }

    public void setTransparentHeaderVisibility(boolean visible) {
        // GONE removes the header from layout, not only from view.
        mTransparentHeader.setVisibility(visible? View.VISIBLE: View.GONE);
    }

    private boolean isSettingsFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment containerFragment = fragmentManager.findFragmentById(R.id.container);
        return containerFragment != null && containerFragment instanceof SettingsFragment;
    }

    /**
     * SignIn
     */
    private void signIn() {
        // Request code 1 is matched in onActivityResult. The requestor screen is recorded before
        // the sign-in activity starts.
        AuthenticationManager.getInstance().setRequestorScreen("Video");
        Intent intent = new Intent(this, SignInProviderActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * SignOut
     */
    private void signOut() {
        // Saved as "alertShown" so the dialog can be reopened after recreation. The two
        // buttons and cancelling the dialog clear it.
        mDialogDisplayed = true;

        // Yes: tracks the logout, shows the loading overlay and asks AuthenticationManager to sign
        // out. Its onLoggedOut posts InitAuthorisation(false) on the event bus, and
        // initAuthorisation handles that event. No and cancel only clear the flag.
        LocalyticsManager.getInstance().tagScreen("Sign Out");

        mSignOutDialog = new AlertDialog.Builder(this)
        .setTitle("Sign out")
        .setMessage("Are you sure you would like to sign out?")
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LocalyticsManager.getInstance().trackLogout();

                mLoadingOverlay.setVisibility(View.VISIBLE);
                AuthenticationManager.getInstance().signOut(new AuthenticationManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticated(boolean isAuthenticated) { }

                    @Override
                    public void onLoggedOut() { AMCApplication.EVENT_BUS.post(new InitAuthorisation(false)); }
                });

                // Cleared as soon as the sign-out request starts, not when it completes.
                mDialogDisplayed = false;
            }
        })
        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialogDisplayed = false;
            }
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mDialogDisplayed = false;
            }
        })
        .setIcon(android.R.drawable.ic_dialog_alert)
        .show();
    }

    @Subscribe
    public void initAuthorisation(InitAuthorisation object) {
        // Runs for InitAuthorisation events on the Otto bus, such as the one posted after
        // sign-out. It hides the overlay shown on confirmation and then applies the new sign-in
        // state.
        mLoadingOverlay.setVisibility(View.GONE);
        OnAuthenticated(object.isLoggedIn());
    }

    /**
     * OnActivityResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the sign-in screen started by signIn. RESULT_OK marks the user signed
        // in and rebinds the drawer, then calls the superclass OnAuthenticated directly. Any other
        // result leaves the state unchanged.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    mIsSignedIn = true;
                    mNavigationDrawerFragment.bindNavigation(true);
                    super.OnAuthenticated(true);
                }
                break;
        }
    }

    /**
     * onSaveInstanceState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These three values are read back in onCreate. "alertShown" reopens the sign-out dialog.
        outState.putBoolean("alertShown", mDialogDisplayed);
        outState.putInt(SELECTED_ITEM, selectedDrawerId);
        outState.putBoolean(IS_AUTHENTICATED, mIsSignedIn);
    }

    @Override
    public void onIntentGenerated(Intent intent) {
        Timber.d("Firebase: --> start intent generated by firebase: " + intent);
        // Called by DeepLinkManager with the Intent built from a dynamic link. A null Intent
        // starts nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void setupMoviesAvailableChangeListener() {
        // Any broadcast with this action rebinds the drawer, using whatever sign-in state is
        // current when the broadcast arrives.
        IntentFilter intentFilter = new IntentFilter("com.bellevik.amcapp.MOVIES_ACTION");
        mMoviesReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                mNavigationDrawerFragment.bindNavigation(mIsSignedIn);
            }
        };

        registerReceiver(mMoviesReceiver, intentFilter);
    }
}
