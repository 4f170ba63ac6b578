/*
 * Shared base for the app's screens: on create it locks phones to portrait and sets up the cast
 * controller, and initToolbar builds a toolbar with an optional back arrow and a provider logo
 * view. On each resume it checks authentication, finds the signed-in provider's record (fetching
 * the provider list first when none is loaded), draws that provider's logo and may open
 * PreGoldActivity. Pause and stop undo the resume and start work: the network receiver, analytics
 * session, cast listener and event bus registration. While started, cast start events are passed
 * to the play bar fragment; subclasses supply the Nielsen section and flag.
 */
package com.bellevik.amcapp.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.bellevik.amcapp.AMCApplication;
import com.bellevik.amcapp.R;
import com.bellevik.amcapp.chromecast.ChromeCastController;
import com.bellevik.amcapp.chromecast.ChromecastData;
import com.bellevik.amcapp.chromecast.ChromecastEvent;
import com.bellevik.amcapp.controls.OnBackPressedListener;
import com.bellevik.amcapp.dataaccess.MVPDDataFactory;
import com.bellevik.amcapp.fragment.ChromecastPlayBarFragment;
import com.bellevik.amcapp.managers.MVPDManager;
import com.bellevik.amcapp.managers.NetworkChangeReceiver;
import com.bellevik.amcapp.managers.PreGoldManager;
import com.bellevik.amcapp.managers.analytics.LocalyticsManager;
import com.bellevik.amcapp.managers.analytics.NielsenManager;
import com.bellevik.amcapp.managers.analytics.PostRequestManager;
import com.bellevik.amcapp.managers.auth.AuthenticationManager;
import com.bellevik.amcapp.models.MVPDProvider;
import com.bellevik.amcapp.models.MVPDResponse;
import com.bellevik.amcapp.utils.DisplayUtils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public abstract class BaseActivity extends ActionBarActivity {

    /**
     * Null until initToolbar finds R.id.toolbar, and stays null when the layout has none.
     */
    protected Toolbar toolbar;
    private ChromecastPlayBarFragment mChromecastPlaybar;

    private MVPDDataFactory mDataFactory;

    /**
     * Created only in createProviderImage, so it stays null without a toolbar; updateImage and
     * onStop check for that.
     */
    private ImageView mProviderLogo;

    /**
     * Listeners run in the order added on each back press; duplicates are kept and null entries
     * are skipped.
     */
    private ArrayList<OnBackPressedListener> mOnBackPressedListeners = new ArrayList<OnBackPressedListener>();

    /**
     * Written by setCurrentProvider and read by the logo click handler, so a tap before provider
     * data arrives does nothing.
     */
    private Mvpd currentSignedProvider;

    private View.OnClickListener providerLogoClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the provider's SP URL with ACTION_VIEW only when both the provider and its URL
            // are known.
            if (currentSignedProvider != null && currentSignedProvider.getSpUrl() != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(currentSignedProvider.getSpUrl())));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs inside super.onCreate, so it takes effect before a subclass sets its layout.
        forcePortraitOnPhone();

        ChromeCastController.getInstance().initialize(this);
    }

    private void forcePortraitOnPhone() {
        if (!DisplayUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Must run after setContentView, since it looks up R.id.toolbar in the inflated layout; the
     * blank title plus disabled title display leaves only the logo drawable showing.
     */
    protected void initToolbar(boolean isBackButtonVisible) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitle("");
            toolbar.setLogo(R.drawable.image_amc_logo);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            if (isBackButtonVisible) {
                toolbar.setNavigationIcon(R.drawable.ic_back);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routes through onBackPressed so the registered back listeners run too.
                        onBackPressed();
                    }
                });
            }
            createProviderImage();
        }
    }

    private void createProviderImage() {
        if (toolbar != null) {
            mProviderLogo = new ImageView(this);
            setProviderImagePosition();
            toolbar.addView(mProviderLogo);
        }
    }

    private void setProviderImagePosition() {
        // DIP values are multiplied by the screen density, so at density 2.0 the 45 dp height
        // becomes 90 px, while the end margin is always 0 px.
        int leftMostMagin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                45f, getResources().getDisplayMetrics());
        int rightMost = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                getResources().getDisplayMetrics()));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, leftMostMagin);
        params.setMarginEnd(rightMost);

        mProviderLogo.setLayoutParams(params);
        // FIT_END pushes the scaled logo to the end edge of the full-width view.
        mProviderLogo.setScaleType(ImageView.ScaleType.FIT_END);
    }

    private void updateImage() {
        if (mProviderLogo != null) {
            // The logout callback is ignored; only the authentication result is handled, through
            // OnAuthenticated.
            AuthenticationManager.getInstance().isAuthenticated(
                    new AuthenticationManager.AuthenticationCallback() {
                        @Override
                        public void onAuthenticated(boolean isAuthenticated) {
                            OnAuthenticated(isAuthenticated);
                        }

                        @Override
                        public void onLoggedOut() {
                        }
                    });
        }
    }

    /**
     * Signed in: asks for the selected provider and, if there is one, shows its logo and maybe the
     * PreGold prompt; signed out: clears the logo. Both branches start the PostRequestManager
     * timer.
     */
    protected void OnAuthenticated(boolean isAuthenticated) {
        if (isAuthenticated) {
            AuthenticationManager.getInstance().getSelectedProvider(
                    new AuthenticationManager.SelectedProviderCallback() {
                        @Override
                        public void onProviderSelected(final String userId,
                                                       final Mvpd provider) {
                            PostRequestManager
                                    .getInstance(BaseActivity.this.getApplicationContext())
                                    .startTimer();

                            if (provider != null) {
                                // A null provider list means it is not loaded yet, so it is
                                // fetched first; the factory is kept so onStop can cancel it, and
                                // on failure the logo stays empty.
                                if (MVPDManager.getInstance().getMvpdProviders() == null) {
                                    mDataFactory = new MVPDDataFactory();
                                    mDataFactory.getMVPDSData(
                                            new MVPDDataFactory.MVPDDataReceivedCallback() {
                                                @Override
                                                public void OnMVPDDataReceived(
                                                        MVPDResponse mvpdResponse) {
                                                    setCurrentProvider(MVPDManager
                                                            .getInstance()
                                                            .mvpdProviderWithMvpd(
                                                                    provider));
                                                }

                                                @Override
                                                public void OnMVPDDataFailed(Exception e) {
                                                    // On failure the provider's image is not shown in the toolbar.
                                                }
                                            });
                                } else {
                                    setCurrentProvider(MVPDManager.getInstance()
                                                               .mvpdProviderWithMvpd(provider));
                                }

                                // Attached at once, even while the list is still loading; the
                                // handler's null check covers that gap.
                                mProviderLogo
                                        .setOnClickListener(providerLogoClickHandler);

                                PreGoldManager manager = new PreGoldManager(BaseActivity.this);
                                // Whether to prompt is decided per user ID and provider ID.
                                if (manager.shouldUserBePrompted(userId, provider.getId())) {
                                    startActivity(PreGoldActivity.newIntent(BaseActivity.this,
                                                                            userId,
                                                                            provider.getId()));
                                }
                            }
                        }
                    });

        } else {
            PostRequestManager.getInstance(getApplicationContext()).startTimer();
            mProviderLogo.setImageBitmap(null);
        }
    }

    /**
     * Expects a non-null provider record, since it reads getMvpd at once.
     */
    private void setCurrentProvider(MVPDProvider provider) {
        currentSignedProvider = provider.getMvpd();
        // The box gets half the logo height, e.g. 100 px gives 50; integer division also gives 50
        // for 101.
        Point size = getImageSize((int) DisplayUtils.getLogoImageHeight(this));
        // centerInside keeps the logo's aspect ratio inside the resized box.
        Picasso.with(this).load(provider.getNavLogo()).resize(size.x, size.y).centerInside().into(
                mProviderLogo);
    }

    private Point getImageSize(int availableHeight) {
        return DisplayUtils.getImageSize(this, availableHeight / 2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set true while resumed and false again in onPause.
        ChromeCastController.getInstance().setIsVideoForegrounded(true);
        ChromeCastController.getInstance().setSessionListener();

        // Runs on every resume, so signing in or out on another screen shows up on return.
        updateImage();
        // activate network listener
        final ComponentName receiver =
                new ComponentName(this, NetworkChangeReceiver.class);
        final PackageManager pm = getPackageManager();
        // The receiver is enabled only while resumed; DONT_KILL_APP keeps the process from being
        // killed by the component change.
        pm.setComponentEnabledSetting(receiver,
                                      PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                      PackageManager.DONT_KILL_APP);

        LocalyticsManager.getInstance().openSession();
        invalidateOptionsMenu();

        // Called after the subclass onCreate, so subclass fields used for the section are already
        // set.
        if (isNielsenTracked()) {
            NielsenManager.getInstance().loadStaticMetaData(getNielsenSection());
        }
    }

    protected void bringVideoToForeground(){
        // Does nothing when no video is being cast; otherwise reopens the player for that video's
        // pid.
        if(ChromeCastController.getInstance().getVideoDataCasting() != null){
            startActivity(VideoActivity.newIntent(this, ChromeCastController.getInstance().getVideoDataCasting().getPid()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // deactivate network listener
        final ComponentName receiver =
                new ComponentName(this, NetworkChangeReceiver.class);
        ChromeCastController.getInstance().setIsVideoForegrounded(false);
        final PackageManager pm = getPackageManager();
        // Mirrors the enable in onResume.
        pm.setComponentEnabledSetting(receiver,
                                      PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                      PackageManager.DONT_KILL_APP);

        LocalyticsManager.getInstance().closeSession();
        // Pairs with setSessionListener in onResume.
        ChromeCastController.getInstance().releaseSessionListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Looked up on each start; null if the layout lacks the play bar, which getMessage checks.
        mChromecastPlaybar = (ChromecastPlayBarFragment) getSupportFragmentManager().findFragmentById(R.id.chromecastPlayBar);
        // Registered in onStart and unregistered in onStop, so events arrive only while the screen
        // is started.
        AMCApplication.EVENT_BUS.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AMCApplication.EVENT_BUS.unregister(this);

        // deactivate network listener
        final ComponentName receiver =
                new ComponentName(this, NetworkChangeReceiver.class);
        final PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                      PackageManager.DONT_KILL_APP);

        // Cancels a provider-list fetch if one was started, so its callback does not act after
        // stop.
        if (mDataFactory != null) {
            mDataFactory.cancelRequest();
        }
        if (mProviderLogo != null) {
            // Detaches the handler; OnAuthenticated attaches it again on the next resume.
            mProviderLogo.setOnClickListener(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Default handling runs first, so listeners run after the activity may already be
        // finishing or a fragment was popped.
        super.onBackPressed();
        actionOnBackListeners();
    }

    protected void actionOnBackListeners(){
        if(!mOnBackPressedListeners.isEmpty()){
            for(OnBackPressedListener onBackPressedListener : mOnBackPressedListeners){
                if(onBackPressedListener != null) {
                    onBackPressedListener.doBack();
                }
            }
        }
    }

    /**
     * No check for duplicates; remove drops only the first matching entry.
     */
    public void addOnBackPressedListener(OnBackPressedListener onBackPressedListener){
        mOnBackPressedListeners.add(onBackPressedListener);
    }

    public void removeOnBackPressedListener(OnBackPressedListener onBackPressedListener){
        mOnBackPressedListeners.remove(onBackPressedListener);
    }

    /**
     * Passed to loadStaticMetaData on every resume when isNielsenTracked returns true.
     */
    abstract String getNielsenSection();

    abstract boolean isNielsenTracked();
    
    @Subscribe
    public void getMessage(ChromecastEvent chromecastEvent) {

        // Only ContentStarted is handled: the current cast data is bound to the play bar; other
        // event types are ignored.
        switch (chromecastEvent.eventType) {
            case ContentStarted:
                ChromecastData chromecastData = ChromeCastController.getInstance().getVideoDataCasting();
                if (mChromecastPlaybar != null) {
                    mChromecastPlaybar.bindDataToUI(chromecastData);
                }
                break;
            default:
                break;
        }
    }
}
