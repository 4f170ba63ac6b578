/*
 * Full-screen activity that fetches playback data for an episode, gets it authorised when needed
 * and then hosts a VideoFragment that plays it. loadData reads the "URL" episode extra and an
 * optional pid, then requests VideoData. Open content gets a manifest query added and the fragment
 * is attached. Protected content is authorised when the user is signed in; otherwise a sign-in
 * panel launches SignInProviderActivity, and a RESULT_OK from it runs loadData again. The fragment
 * reports playback state through the callback methods, which toggle the progress bar or close the
 * activity, and onPause saves the position to the recently watched list.
 */
package com.bellevik.amcapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.bellevik.amcapp.R;
import com.bellevik.amcapp.dataaccess.EpisodeDataFactory;
import com.bellevik.amcapp.fragment.VideoFragment;
import com.bellevik.amcapp.managers.auth.AuthenticationManager;
import com.bellevik.amcapp.managers.recentlywatched.RecentlyWatchedManager;
import com.bellevik.amcapp.models.Episode;
import com.bellevik.amcapp.models.VideoData;
import com.comscore.analytics.comScore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VideoPlayerActivity extends Activity implements VideoFragment.VideoFragmentCallback {

	/**
	 * onActivityResult does not compare against this request code, so any RESULT_OK reloads.
	 */
	private static final int AUTHENTICATION_ACIVITY = 1;


	private VideoFragment mRootFragment;

	/**
	 * Set by the data callback and later rewritten with manifest and auth query parameters.
	 */
	private VideoData mVideoData;
	private Episode mEpisode;

	private ViewGroup mAuthRequiredPanel;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_videoplayer);
		initUI();

		// After recreation the fragment manager restores the fragment, so only the episode and the
		// callback link are restored and mVideoData stays null.
		if (savedInstanceState == null) {
			loadData();
		} else {
			mEpisode = (Episode) getIntent().getParcelableExtra("URL");
			mRootFragment = (VideoFragment) getFragmentManager().findFragmentById(R.id.container);
			if (mRootFragment != null) {
				mRootFragment.setCallback(this);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	private void initRootFragment() {		
		// Data and auth callbacks can arrive after the activity is gone; adding the fragment is
		// skipped then.
		if (!isDestroyed()) { 
			mRootFragment = VideoFragment.newInstance(mVideoData);
			mRootFragment.setCallback(VideoPlayerActivity.this);
			getFragmentManager().beginTransaction().add(R.id.container, mRootFragment).commit();
		}
	}

	private void initUI() {
		mAuthRequiredPanel = (ViewGroup) findViewById(R.id.authRequiredPanel);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	private void loadData() {
		Intent intent = getIntent();
		mEpisode = (Episode) intent.getParcelableExtra("URL");

		String pid = intent.getStringExtra("pid");
		// The intent's pid wins; the fallback needs the "URL" episode extra and its full episode
		// data to be present.
		if (pid == null) {
			pid = mEpisode.getFullEpisodeData().getPid();
		}

		EpisodeDataFactory dataFactory = new EpisodeDataFactory();
		dataFactory.getEpisodeVideoData(pid, new EpisodeDataFactory.EpisodeVideoDataCallback() {

			@Override
			public void OnEpisodeVideoDataReceived(final VideoData videoData) {
				mVideoData = videoData;
				if (mVideoData != null) {
					if (mEpisode != null) {
						// Carries the episode's saved position over so playback can resume where
						// it stopped.
						mVideoData.setPosition(mEpisode.getPosition());
					}
					if (videoData.isAuthRequired()) {
						// The sign-in check and any panel change are posted with runOnUiThread,
						// which runs at once on the main thread and queues otherwise.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								AuthenticationManager authManagerInst = AuthenticationManager.getInstance();  
								if (authManagerInst.isSignedIn()) {
									authoriseVideoData(videoData);
								} else {
									initAuthRequiredUI();
								}
							}
						});

					} else {
						mVideoData.setPublicUrl(mVideoData.getPublicUrl()+"?manifest=m3u");
						initUIWithVideoData(mVideoData);
					}
				}
			}

			@Override
			public void OnEpisodeVideoDataFailed(Exception exception) {
				Log.e("VIDEO LOADING", "Episode video data request failed", exception);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mProgressBar.setVisibility(View.GONE);
						Toast.makeText(VideoPlayerActivity.this, "Unable to load the video. Please try again later.", Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}
	
	private void authoriseVideoData(VideoData videoData) {		
		AuthenticationManager.getInstance().startAuthorisation(mVideoData.getTitle(),
				mVideoData.getGuid(),
				mVideoData.getRating(),
				mVideoData.getPublicUrl(),
				new AuthenticationManager.AuthorisationCallback() {

			@Override
			public void onAuthorisedWithToken(String tokenURLEncoded, String resourceId) {
				try {
					// URLEncoder uses form encoding, so a token "a b" yields
					// "?auth=a+b&manifest=m3u". If encoding throws, the URL stays unchanged and
					// the fragment is still added.
					mVideoData.setPublicUrl(mVideoData.getPublicUrl()+"?auth="+URLEncoder.encode(tokenURLEncoded, "UTF-8")+"&manifest=m3u");
					Log.i("VIDEO LOADING", "Authorised video url: "+mVideoData.getPublicUrl());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initRootFragment();
					}
				});
			}

			@Override
			public void onAuthorisedWithUrl(String url) {}

			@Override
			public void onFailedAuthorisationWithError(final String error) {

				// The error text depends on the selected provider, and the views are looked up
				// when that callback fires.
				AuthenticationManager.getInstance().getSelectedProvider(new AuthenticationManager.SelectedProviderCallback() {
					@Override
					public void onProviderSelected(String userId, Mvpd provider) {
						TextView errorTextView = (TextView) findViewById(R.id.errorMessageTextView);
						ViewGroup ageRestrictionPanel = (ViewGroup) findViewById(R.id.ageRestrictionPanel);
						ageRestrictionPanel.setVisibility(View.VISIBLE);

						// One provider id gets a subscription message. Another gets
						// parental-control wording only when the error mentions it, choosing
						// between network and content by whether "network" appears. All others get
						// the generic explanation, stretched to full width and aligned to the
						// start.
						if (provider.getId().equalsIgnoreCase("Charter_Direct")) {
							errorTextView.setText("It appears that your Charter subscription does not include Example Network.\n\nTo sign up for Example Network and start using Example Network\u2019s service, or if you believe you have received this message in error, please call 1-800-555-0199.");
						} else if (provider.getId().equalsIgnoreCase("comcast_sso") && error.toLowerCase().contains("parental control")) {
							errorTextView.setText(error.toLowerCase().contains("network")? "Your parental controls do not allow you to view this network." : "Your parental controls do not allow you to view this content.");
						} else {
							errorTextView.setGravity(Gravity.START);

							ViewGroup.LayoutParams params = errorTextView.getLayoutParams();
							params.width = ViewGroup.LayoutParams.MATCH_PARENT;
							errorTextView.setText("Unfortunately it appears as if your user "+
									"account is not authorized to view this content.\n\n"+

									"This could be due to the following reasons:\n\n"+
									"- This channel is not included in your paid TV subscription.\n"+
									"- Your subscription is for Internet only.\n"+
									"- Parental control settings be blocking this content.\n\n"+

									"For further information, please contact your TV provider.");
						}

					}
				});
			}
		});
	}
	private void initUIWithVideoData(VideoData videoData) {
		Log.i("VIDEO LOADING", "Unauthorised video url: "+videoData.getPublicUrl());
		initRootFragment();
	}

	private void initAuthRequiredUI() {
		mAuthRequiredPanel.setVisibility(View.VISIBLE);
		Button signInButton = (Button) findViewById(R.id.signInButton);
		signInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn();
			}
		});
	}

	private void signIn() {
		Intent intent = new Intent(this, SignInProviderActivity.class);
		startActivityForResult(intent, AUTHENTICATION_ACIVITY);
	}

	private void saveVideoPositionInRecentlyWatched() {
		// Saving needs the fragment, its player and the episode. A duration of zero or less leaves
		// the duration and position untouched, but the episode is still saved.
		if (mRootFragment != null && mRootFragment.mVideoPlayer != null && mEpisode != null) {
			int totalVideoTime = mRootFragment.mVideoPlayer.getDuration();
			if (totalVideoTime > 0) {
				mEpisode.setDuration(totalVideoTime);
				mEpisode.setPosition(mRootFragment.mVideoPlayer.getCurrentPosition());
			}
			RecentlyWatchedManager recentlyWatchedMng = RecentlyWatchedManager.getInstance();
			recentlyWatchedMng.saveContentItem(mEpisode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// The panel is hidden and the whole load runs again, so the fetched data is re-checked
			// against the new sign-in state.
			mAuthRequiredPanel.setVisibility(View.GONE);
			loadData();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the foreground-exit and inactive calls in onPause.
		comScore.onEnterForeground();
		comScore.onUxActive();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// This runs on every pause, including the one that follows finish() from onVideoStopped.
		saveVideoPositionInRecentlyWatched();
		
		comScore.onExitForeground();
		comScore.onUxInactive();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onVideoPlaying() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted through runOnUiThread, so this callback may be invoked from any thread.
				if (mProgressBar.getVisibility() != View.GONE) {
					mProgressBar.setVisibility(View.GONE);
					mProgressBar.requestLayout();
				}
			}
		});

	}

	@Override
	public void onVideoLoading() {
		// The view is touched directly, so callers must invoke this on the main thread.
		if (mProgressBar.getVisibility() != View.VISIBLE) {
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.requestLayout();
		}
	}

	@Override
	public void onVideoStopped() {		
		// Closing the activity triggers onPause, which stores the last position.
		finish();
	}


	@Override
	public void onVideoFailed() {

	}

}
