/*
 * Shows a splash screen while movie data is requested, then opens MainActivity no sooner than 3000
 * ms after the request began, whether the request succeeds or fails. The launching intent's extras
 * are passed on to MainActivity. In onResume a Firebase dynamic link is detected and its target
 * started instead, and the movie request is cancelled. On returning to this screen afterwards,
 * MainActivity is started under the same delay rule.
 */
package com.bellevik.amcapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.dataaccess.MoviesDataFactory;
import com.bellevik.amcapp.models.MoviesResponse;
import com.bellevik.amcapp.navigation.DeepLinkManager;
import com.android.volley.VolleyError;
import com.localytics.android.Localytics;
import com.testfairy.TestFairy;

import java.util.Date;

public class SplashScreenActivity extends BaseActivity{

    // Duration of wait
    private static int SPLASH_TIME_OUT = 3000;

    /**
     * mStartTime is set by loadData before the request, so it is already set whenever
     * startMainActivity runs.
     */
    private MoviesDataFactory mDataFactory;
    private long mStartTime;
    private boolean mDeepLinkHandled;
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        TestFairy.begin(this, getString(R.string.testFairyAppToken));
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The link target is started once; returning here afterwards continues to MainActivity.
        // This activity is not finished here.
        if (mDeepLinkHandled) {
            startMainActivity();
        } else if (DeepLinkManager.isFireBaseDynamicLink(getIntent(), getString(R.string.firebase_base_link))) {
            mDeepLinkHandled = true;
            // Launch activity according to the firebase redirect
            startActivity(DeepLinkManager.createFirebaseIntent(getIntent()));
            if (mDataFactory != null) mDataFactory.cancelRequest();
        }
    }

    private void startMainActivity() {
        long currentTime = new Date().getTime();

        // The delay is what remains of the splash time: a response after 1200 ms gives 3000 - 1200
        // = 1800 ms, while one after 4000 ms gives -1000, which Handler treats as no delay.
        long delayTime = SPLASH_TIME_OUT - (currentTime - mStartTime);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
                if (getIntent().getExtras() != null) {
                    i.putExtras(getIntent().getExtras());
                }
                startActivity(i);
                // close this activity
                finish();
            }
        }, delayTime);
    }

    @Override
    String getNielsenSection() {
        return null;
    }

    @Override
    boolean isNielsenTracked() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Forwards each new intent to Localytics.
        Localytics.onNewIntent(this, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending runnable so MainActivity is not started after this activity is
        // destroyed, then cancels the movie request.
        mHandler.removeCallbacksAndMessages(null);
        if (mDataFactory != null) mDataFactory.cancelRequest();
    }

    private void loadData() {
        mStartTime = new Date().getTime();

        mDataFactory = new MoviesDataFactory();
        // Both outcomes continue to MainActivity; the response itself is not used here.
        mDataFactory.getMovies(new MoviesDataFactory.MoviesDataReceivedCallback() {

            @Override
            public void onMoviesDataReceived(MoviesResponse response) {
                startMainActivity();
            }

            @Override
            public void onMoviesDataFailed(VolleyError ex) {
                startMainActivity();
            }
        });
    }
}
