/*
 * Fragment that shows controls and metadata for video being cast to a Chromecast device, reading
 * all playback state from the ChromeCastController singleton and sending all commands to it. After
 * the layout is bound and initUI runs, setVideoData fills in the video details and starts a
 * handler loop. That loop refreshes the seek bar, elapsed time and ad cue points every 200 ms
 * until stopUpdating. A configuration change inflates a fresh layout into the existing root,
 * rebinds it and replays the saved data, the subtitle flag and the ad or video mode. Seeks are
 * sent when the user releases the seek bar.
 */
package com.bellevik.amcapp.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.MediaRouteButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.chromecast.ChromeCastController;
import com.bellevik.amcapp.chromecast.ChromecastData;
import com.bellevik.amcapp.controls.videoplayer.SeekbarScrubber;
import com.bellevik.amcapp.utils.DisplayUtils;
import com.google.android.gms.cast.CastDevice;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ChromeCastVideoView extends Fragment
{

	@Bind(R.id.seekBar) SeekbarScrubber     mSeekBar;
	@Bind(R.id.timeTextView) TextView       mTimeTextView;
	@Bind(R.id.media_route_button) MediaRouteButton mMediaRouteButton;
	@Bind(R.id.imageView) ImageView                 mBackgroundImageView;
	@Bind(R.id.seasonEpisodeTitle) TextView         mSeasonEpisodeText;
	@Bind(R.id.videoTitle) TextView                 mVideoTitleText;
	@Bind(R.id.videoDescription) TextView           mVideoDescriptionText;
	@Bind(R.id.subtitleButton) ImageButton          mSubtitleButton;
	@Bind(R.id.playPauseButton) ImageButton         mPlayButton;
	@Bind(R.id.videoTimeLeft) TextView              mVideoTimeLeft;
	@Bind(R.id.castingToText) TextView mCastingToText;
	private ArrayList<Integer> mCuePoints;
	private ChromecastData     mChromecastData;
	private SeekBarChangeListener mSeekbarChangeListener = new SeekBarChangeListener();
	/**
	 * Loop flag read by runnable; clearing it stops the reposting after the current tick.
	 */
	private boolean isControlsViewUpdating;
	/**
	 * Set by showSubtitleButton so that a configuration change can show the button again on the
	 * new layout.
	 */
	private boolean mSubtitleEnabled;

	/**
	 * Posts runnable on the thread that creates the fragment; stopUpdating sets it to null.
	 */
	private Handler  handler = new Handler();
	private Runnable runnable = new Runnable()
	{
		@Override public void run()
		{
			updateSeekBar();
			updateTimeOnBar();
			// Cue points are re-applied on every tick from the stored list, which setAdCuePoints
			// replaces.
			mSeekBar.updateAdCuePoints(mCuePoints);
			if (isControlsViewUpdating)
			{
				handler.postDelayed(this, 200);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.fragment_chrome_cast_video_view, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initUI();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Re-inflate the layout and rebind the views for the new configuration.
		LayoutInflater inflator = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null parent gives a standalone tree, which is added to the existing root. The fragment
		// keeps its root view while only the children are swapped.
		View newView = inflator.inflate(R.layout.fragment_chrome_cast_video_view, null);
		ViewGroup rootView = (ViewGroup) getView();
		rootView.removeAllViews();
		rootView.addView(newView);
		ButterKnife.bind(this, newView);
		initUI();

		// Replays the stored data because the new views start empty. initUI has just set loading
		// mode, and the ad check below overrides it.
		setVideoData(mChromecastData);
		if(mSubtitleEnabled)
		{
			showSubtitleButton();
		}


		if(ChromeCastController.getInstance().isAdPlaying())
		{
			switchToAdMode();
		} else
		{
			switchToVideoMode();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		stopUpdating();
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.subtitleButton) void onSubtitleButtonClicked()
	{
		// The button's selected state is the toggle: each tap flips it and sends the new value to
		// the controller.
		if (!mSubtitleButton.isSelected())
		{
			mSubtitleButton.setSelected(true);
			ChromeCastController.getInstance().enableSubtitle(true);
		}
		else
		{
			mSubtitleButton.setSelected(false);
			ChromeCastController.getInstance().enableSubtitle(false);
		}
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.playPauseButton) void onPlayPauseClicked()
	{
		// Only sends the command; the icon is changed through displayPlayButton or
		// displayPauseButton.
		if (ChromeCastController.getInstance().isPaused())
		{
			ChromeCastController.getInstance().play();
		}
		else
		{
			ChromeCastController.getInstance().pause();
		}
	}

	// Public methods.
	public void setVideoData(ChromecastData chromecastData)
	{
		mChromecastData = chromecastData;
		// The data is stored even when the fragment is detached, so a later onConfigurationChanged
		// can apply it.
		if(getActivity() != null)
		{
			displayPauseButton();
			configureVideoInfoUI();
			setupMediaRouteButton();
			startUpdating();
			setupSubtitleButton();
		}
		// Don't do UI stuff if not "visible".

	}

	public void enableScrubber()
	{
		mSeekBar.setSeekBarToVideoMode();

	}

	public void switchToAdMode()
	{
		mSeekBar.setSeekBarToAdsMode();
	}

	public void switchToVideoMode()
	{
		mSeekBar.setSeekBarToVideoMode();
	}

	public void switchToLoadingMode()
	{
		mSeekBar.setLoadingMode();
	}

	public void startUpdating()
	{
		isControlsViewUpdating = true;
		handler.postDelayed(runnable, 100);
	}

	public void setAdCuePoints(ArrayList<Integer> cuePoints)
	{
		mCuePoints = cuePoints;
		mSeekBar.updateAdCuePoints(cuePoints);
		mSeekBar.setSeekBarToVideoMode();
	}

	/**
	 * Removes the pending tick and drops the handler; later calls find it null and do nothing.
	 */
	public void stopUpdating()
	{
		isControlsViewUpdating = false;
		if (handler != null)
		{
			handler.removeCallbacks(runnable);
			handler = null;
		}

	}

	private void updateSeekBar()
	{
		final int totalDuration = (int)getCurrentStreamTotalDuration();
		final int currentPosition = (int)getCurrentStreamPosition();
		mSeekBar.update(currentPosition, totalDuration, 0);
	}

	private void updateTimeOnBar()
	{
		// Date reads the position as milliseconds since the epoch, and formatting in GMT turns
		// that into elapsed time; for example, 3,725,000 ms gives 01:02:05.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date date = new Date((int) getCurrentStreamPosition());
		mTimeTextView.setText(sdf.format(date));
	}

	private long getCurrentStreamPosition()
	{
		return ChromeCastController.getInstance().getCurrentPosition();
	}

	private long getCurrentStreamTotalDuration()
	{
		return ChromeCastController.getInstance().getDuration();
	}

	public void showSubtitleButton()
	{
		// Does nothing before the views are bound, and in that case the flag is not set either.
		if(mSubtitleButton != null)
		{
			mSubtitleEnabled = true;
			mSubtitleButton.setVisibility(View.VISIBLE);
		}
	}

	private void setupMediaRouteButton()
	{
		ChromeCastController.getInstance().setupMediaRouteButton(getActivity(), mMediaRouteButton);
	}

	private void setupSubtitleButton()
	{
		// Hidden by default; shown and selected only if the controller reports that subtitles are
		// enabled.
		mSubtitleButton.setVisibility(View.GONE);
		if (ChromeCastController.getInstance().hasSubtitleEnabled())
		{
			mSubtitleButton.setSelected(true);
			mSubtitleButton.setVisibility(View.VISIBLE);
		}
	}

	public void displayPlayButton()
	{
		mPlayButton.setImageResource(R.drawable.ic_player_ui_play);
	}

	public void displayPauseButton()
	{
		mPlayButton.setImageResource(R.drawable.ic_player_ui_pause);
	}

	private void initUI()
	{
		// setAdCuePoints switches the bar to video mode, so setLoadingMode must come after it to
		// leave the bar in loading mode.
		setAdCuePoints(ChromeCastController.getInstance().getCurrentAdCuePoints());
		mSeekBar.setOnSeekBarChangeListener(this.mSeekbarChangeListener);
		mSeekBar.setLoadingMode();
		displayPauseButton(); // always on when showing this.
	}

	private void configureVideoInfoUI()
	{
		if (mChromecastData != null)
		{

			// Tablets get the ultra-wide placeholder while the image loads.
			final int placeholderId = DisplayUtils.isTablet(getActivity()) ?
					R.drawable.image_placeholder_list_ultra_wide :
					R.drawable.image_placeholder_list;

			Picasso.with(getActivity())
					.load(mChromecastData.getImageUrl())
					.placeholder(placeholderId)
					.into(mBackgroundImageView);

			mSeasonEpisodeText.setText(mChromecastData.getSeasonAndEpisode());
			mVideoTitleText.setText(mChromecastData.getTitle());
			mVideoDescriptionText.setText(mChromecastData.getDescription());
			mVideoTimeLeft.setText(mChromecastData.getAvailableTime());
		}

		if (ChromeCastController.getInstance().isPaused())
		{
			displayPlayButton();
		}
		else
		{
			displayPauseButton();
		}
		CastDevice device = ChromeCastController.getInstance().getDevice();
		// With no connected device, the casting text keeps whatever it already showed.
		if(device != null)
		{
			mCastingToText.setText((getString(R.string.chromecast_casting_to, device.getFriendlyName())));
		}
	}

	/**
	 * Static nested class, so it reaches playback only through the controller singleton. It seeks
	 * on release, not while the user is dragging.
	 */
	private static class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener
	{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { /* no-op */ }

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) { /* no-op */ }

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			final long duration = ChromeCastController.getInstance().getDuration();
			int progress = seekBar.getProgress();

			// Releasing at position 0, or with a zero or negative duration, sends no seek; for
			// example, progress 0 is ignored even when the stream is long.
			if (duration > 0 && progress > 0)
			{
				ChromeCastController.getInstance().seekTo(progress);
			}
		}
	}
}
