/*
 * Shows the settings screen: buttons that open web pages for FAQ, privacy, terms and cookies, a
 * Nielsen privacy page, an about screen, and a sign-in/sign-out button. The sign-in label is set
 * through the application event bus. initAuthorisation() asks AuthenticationManager for the
 * current state and posts an InitAuthorisation event, and the @Subscribe handler on this same
 * fragment sets the label. This runs when the view is created and again on each resume. Tapping
 * sign-in/out is handed to the navigation drawer callback given to setCallback, and the activity's
 * transparent header is hidden on resume and restored on detach.
 */
package com.bellevik.amcapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bellevik.amcapp.AMCApplication;
import com.bellevik.amcapp.R;
import com.bellevik.amcapp.activity.AboutActivity;
import com.bellevik.amcapp.activity.MainActivity;
import com.bellevik.amcapp.activity.NielsenWebViewActivity;
import com.bellevik.amcapp.activity.WebViewActivity;
import com.bellevik.amcapp.managers.analytics.GoogleAnalyticsManager;
import com.bellevik.amcapp.managers.analytics.LocalyticsManager;
import com.bellevik.amcapp.managers.auth.AuthenticationManager;
import com.bellevik.amcapp.models.InitAuthorisation;
import com.squareup.otto.Subscribe;

public class SettingsFragment extends AbstractBaseFragment {
	// Members
	public static final String TAG = SettingsFragment.class.getSimpleName();
	private Button mLogoutButton;
	/**
	 * Receives the sign-in/out request; until setCallback is called it is null and the button tap
	 * does nothing.
	 */
	public NavigationDrawerFragment.NavigationDrawerCallbacks mCallback;

	public void setCallback(NavigationDrawerFragment.NavigationDrawerCallbacks callback) {
		mCallback = callback;
	}

	/**
	 * Returns a new instance of this fragment
	 */
	public static SettingsFragment newInstance() {
		SettingsFragment fragment = new SettingsFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in onCreateView, so the handler stops receiving events once
		// its button's view is destroyed.
		AMCApplication.EVENT_BUS.unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings, container, false);

		// Set the button onClick listeners.
		Button faqButton = (Button) view.findViewById(R.id.faqButton);
		faqButton.setOnClickListener(mButtonClickListener);

		Button privacyButton = (Button) view.findViewById(R.id.privacyButton);
		privacyButton.setOnClickListener(mButtonClickListener);

		Button nielsenPrivacyButton = (Button) view.findViewById(R.id.nielsenPrivacyButton);
		nielsenPrivacyButton.setOnClickListener(mButtonClickListener);

		Button termsButton = (Button) view.findViewById(R.id.termsButton);
		termsButton.setOnClickListener(mButtonClickListener);

		Button cookiesButton = (Button) view.findViewById(R.id.cookiesButton);
		cookiesButton.setOnClickListener(mButtonClickListener);

		// Kept as a field because both the auth callback and the event handler update it after
		// onCreateView has returned.
		mLogoutButton = (Button) view.findViewById(R.id.logoutButton);
		mLogoutButton.setOnClickListener(mButtonClickListener);

		Button aboutButton = (Button) view.findViewById(R.id.aboutButton);
		aboutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						getActivity(),
						AboutActivity.class
				);

				startActivity(intent);
			}
		});

		// Registration has to be in place before initAuthorisation() posts its event, otherwise
		// the sign-in button label never gets set; it is undone in onDestroyView, so each new view
		// registers again.
		AMCApplication.EVENT_BUS.register(this);
		initAuthorisation();

		GoogleAnalyticsManager.getInstance().sendPageLoadEvent("Settings", null);

		return view;
	}

	private void initAuthorisation() {
		// The callback makes the button visible whatever the result, then posts the state to the
		// bus rather than setting the text itself; onLoggedOut is ignored here.
		AuthenticationManager.getInstance().isAuthenticated(new AuthenticationManager.AuthenticationCallback() {
			@Override
			public void onAuthenticated(boolean isAuthenticated) {
				mLogoutButton.setVisibility(View.VISIBLE);

				AMCApplication.EVENT_BUS.post(new InitAuthorisation(isAuthenticated));

			}

			@Override
			public void onLoggedOut() {
			}
		});
	}

	private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			Integer id = v.getId();

			// Each web-page branch builds a WebViewActivity intent from a URL string resource plus
			// a fixed integer, and tags the matching Localytics screen.
			if (id == R.id.faqButton) {
				intent = WebViewActivity.newIntent(
						getActivity(),
						getActivity().getString(R.string.settings_faq_url),
						1
				);

				LocalyticsManager.getInstance().tagScreen("FAQ");

			} else if (id == R.id.privacyButton) {
				intent = WebViewActivity.newIntent(
						getActivity(),
						getActivity().getString(R.string.settings_privacy_url),
						2
				);
				LocalyticsManager.getInstance().tagScreen("Privacy Policy");

			} else if (id == R.id.termsButton) {
				intent = WebViewActivity.newIntent(
						getActivity(),
						getActivity().getString(R.string.settings_terms_url),
						4
				);
				LocalyticsManager.getInstance().tagScreen("Terms of Use");
			} else if (id == R.id.cookiesButton) {
				intent = WebViewActivity.newIntent(
						getActivity(),
						getActivity().getString(R.string.settings_cookies_url),
						3
				);
				LocalyticsManager.getInstance().tagScreen("Cookies");
			} else if (id == R.id.logoutButton) {
				// Sign in/out opens no activity here, so it returns before the startActivity step.
				signInOut();
				return;
			} else if (id == R.id.nielsenPrivacyButton) {
				// The Nielsen page uses its own activity and tags no Localytics screen.
				intent = NielsenWebViewActivity.newIntent(getActivity());
			}

			// Null only when the clicked view's id matches none of the branches above.
			if (intent != null) {
				startActivity(intent);
			}
		}
	};

	private void signInOut() {
		if (mCallback != null) {
			// Delegates to the drawer callback with the fixed value 6 and a null second argument.
			mCallback.onNavigationDrawerItemSelected(6, null);
		}
	}

	/**
	 * Receives the state posted by initAuthorisation(): true sets the label to SIGN OUT, false to
	 * SIGN IN.
	 */
	@Subscribe
	public void initAuthorisation(InitAuthorisation object) {
		if (object.isLoggedIn()) {
			mLogoutButton.setText("SIGN OUT");
		} else {
			mLogoutButton.setText("SIGN IN");
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		LocalyticsManager.getInstance().tagScreen("Settings");

		// mLogoutButton is null until onCreateView has run, and the auth callback writes to it.
		// Re-querying on each resume lets the label follow any sign-in change made since the view
		// was created.
		if (mLogoutButton != null) {
			initAuthorisation();
		}

		// Paired with onDetach, which turns the header back on.
		if (getActivity() instanceof MainActivity) {
			((MainActivity)getActivity()).setTransparentHeaderVisibility(false);
		}
	}

	@Override
	String getNielsenSection() {
		// Section name for the base class's Nielsen tracking, read from a string resource.
		return getString(R.string.nielsen_static_section_settings);
	}

	@Override
	boolean isNielsenTracked() {
		return true;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (getActivity() instanceof MainActivity) {
			((MainActivity)getActivity()).setTransparentHeaderVisibility(true);
		}
	}
}
