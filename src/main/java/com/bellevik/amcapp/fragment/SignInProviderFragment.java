/*
 * Lists the sign-in providers, first as a short list of preferred providers and, after the toggle
 * button, as the full list. On view creation it shows a spinner and restores the list mode. One
 * second later it loads providers from MVPDManager or, if that returns null, through
 * MVPDDataFactory. Binding picks a logo adapter for the short list and a plain adapter for the
 * full one. Tapping a row hands the provider to AuthenticationManager and sends analytics, and the
 * login URL comes back through a callback registered with AuthenticationManager and is passed on
 * to the host activity through OnFragmentInteractionListener.
 */
package com.bellevik.amcapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.adapters.SignInProviderAdapter;
import com.bellevik.amcapp.adapters.SignInProviderLogoAdapter;
import com.bellevik.amcapp.controls.Loadable;
import com.bellevik.amcapp.controls.SimpleDividerItemDecoration;
import com.bellevik.amcapp.dataaccess.MVPDDataFactory;
import com.bellevik.amcapp.managers.MVPDManager;
import com.bellevik.amcapp.managers.analytics.GoogleAnalyticsManager;
import com.bellevik.amcapp.managers.analytics.LocalyticsManager;
import com.bellevik.amcapp.managers.auth.AuthenticationManager;
import com.bellevik.amcapp.models.MVPDProvider;
import com.bellevik.amcapp.models.MVPDResponse;
import com.bellevik.amcapp.utils.AMCViewEvents;
import com.bellevik.amcapp.utils.RecyclerItemClickListener;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass listing the sign-in providers.
 * Activities that contain this fragment may implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SignInProviderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SignInProviderFragment extends Fragment implements Loadable {
	/**
	 * Bundle key for the list mode; onSaveInstanceState writes it and onCreateView reads it back.
	 */
	public static final String FULL_LIST = "fullList";
	/**
	 * Null when the host activity doesn't implement the interface, and again after detach; its one
	 * use checks for null.
	 */
	private OnFragmentInteractionListener mListener;

	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	private ProgressBar mProgressBar;
	private Button mMoreProvidersButton;
	private View rootView;
	/**
	 * Providers currently bound to the adapter; onItemClick maps row n to index n-1 of this list.
	 */
	private ArrayList<MVPDProvider> mProviders;
	/**
	 * Created once, then registered again with AuthenticationManager on every successful load.
	 */
	private AuthenticationManager.AuthProvidersCallback providersCallback;
	/**
	 * false shows preferred providers with SignInProviderLogoAdapter; true shows all of them with
	 * SignInProviderAdapter.
	 */
	private boolean isFullList = false;


	/**
	 * Use this factory method to create a new instance of
	 * this fragment.
	 *
	 * @return A new instance of fragment SignInProviderFragment.
	 */
	public static SignInProviderFragment newInstance() {
		SignInProviderFragment fragment = new SignInProviderFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_signin_provider, container, false);

		initUI();

		// Read after initUI but before setMoreButtonVisiblity, so the button label matches the
		// restored mode.
		if (savedInstanceState != null)
			isFullList = savedInstanceState.getBoolean(FULL_LIST);

		setMoreButtonVisiblity();

		Handler h = new Handler();
		// Loading is deferred by 1000 ms; the spinner shown by initUI stays up in the meantime.
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData();
			}
		}, 1000);

		GoogleAnalyticsManager.getInstance().sendPageLoadEvent("Sign In Provider", null);

		return rootView;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			// The listener is optional.
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LocalyticsManager.getInstance().tagScreen("Providers");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so a login URL that arrives after detach is not forwarded.
		mListener = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean(FULL_LIST, isFullList);
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		if (savedInstanceState != null)
			savedInstanceState.putBoolean(FULL_LIST, isFullList);
	}

	@Override
	public void showLoadingView() {
		// Both Loadable methods assume findViews has already set mProgressBar.
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoadingView() {
		mProgressBar.setVisibility(View.GONE);
	}

	public ArrayList<MVPDProvider> getProvider() {
		return mProviders;
	}

	/**
	 * Replaces the list and rebinds at once, so onCreateView must already have set up the
	 * RecyclerView.
	 */
	public void setProviders(ArrayList<MVPDProvider> providers) {
		this.mProviders = providers;
		bindData();
	}


	/**************************** PRIVATE METHODS ************************************/

	//region Private methods
	private void initUI() {
		// Views must be found before the RecyclerView and button are configured and before the
		// spinner is shown.
		findViews();
		initRecyclerView();
		setupMoreProvidersButton();
		showLoadingView();
	}

	private void findViews() {
		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.providersRecyclerView);
		mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		mMoreProvidersButton = (Button) rootView.findViewById(R.id.moreProvidersButton);
	}

	private void initRecyclerView() {
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getResources()));
		mRecyclerView.addOnItemTouchListener(
				new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int position, int x, int y) {
						// Position 0 selects no provider, and row n selects index n-1; for
						// example, a tap on position 3 picks index 2. The login event label
						// lowercases the display name and replaces spaces with underscores, so "My
						// Provider" gives "login | my_provider".
						if (position > 0) {
							MVPDProvider provider = mProviders.get(position - 1);
							AuthenticationManager.getInstance().setProvider(provider.getMvpd());

							GoogleAnalyticsManager.getInstance().sendSelectProviderEvent(provider.getMvpd().getDisplayName());

							GoogleAnalyticsManager.getInstance().sendLoginEvent(
									"adobepass",
									"login | " + provider.getMvpd().getDisplayName().toLowerCase().replaceAll(" ", "_"),
									"active");
						}
					}
				})
		);
		// use a linear layout manager
		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);
	}

	private void setupMoreProvidersButton() {
		mMoreProvidersButton.setOnClickListener(moreProvidersButtonOnClick);
	}


	private void onMoreProviderClicked() {
		// Each tap flips the mode. The show-all event is sent only when switching to the full
		// list, then the label is updated and the data reloaded in the new mode.
		isFullList = !isFullList;

		if (isFullList)
			GoogleAnalyticsManager.getInstance().sendShowAllProviders();

		setMoreButtonVisiblity();
		loadData();
	}

	/**
	 * Sets the button's label to match the mode: the most-popular text in full mode, the
	 * more-providers text otherwise.
	 */
	private void setMoreButtonVisiblity() {
		if (isFullList)
			mMoreProvidersButton.setText(getString(R.string.sign_in_providers_button_most_popular));
		else
			mMoreProvidersButton.setText(getString(R.string.sign_in_providers_button_more_providers));
	}

	private void bindData() {
		// A new adapter is built on every bind and the list jumps back to the top, so switching
		// modes never keeps the old scroll position.
		if (isFullList)
			mAdapter = new SignInProviderAdapter(mProviders);
		else
			mAdapter = new SignInProviderLogoAdapter(mProviders);

		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.scrollToPosition(0);
	}

	private void loadData() {
		// Uses MVPDManager's list when it is non-null, and only otherwise requests one through
		// MVPDDataFactory.
		if (MVPDManager.getInstance().getMvpdProviders() != null) {
			setProvidersMainAndFullList(MVPDManager.getInstance().getMvpdProviders());
		}
		else
			requestMVPD();
	}

	private void addProviderCallback() {
		// The instance is created only once and reused, but setCallback runs on every call.
		if (providersCallback == null) {
			providersCallback = new AuthenticationManager.AuthProvidersCallback() {
				@Override
				public void onProviderSelectedWithLoginUrl(String loginUrl) {
					// Hides the spinner, then hands the URL to the host activity as
					// SI_PROVIDER_SELECTED; with no listener the URL is dropped.
					hideLoadingView();

					if (mListener != null) {
						mListener.onFragmentInteraction(AMCViewEvents.SI_PROVIDER_SELECTED, loginUrl);
					}
				}
			};
		}

		AuthenticationManager.getInstance().setCallback(providersCallback);
	}
	//endregion

	/**************************** INIT DATA ************************************/

	//region INIT DATA
	private void setProvidersMainAndFullList(ArrayList<MVPDProvider> providers){

		// In short mode the preferred subset is filtered from MVPDManager's list; in full mode the
		// given list is bound as it is.
		if (!isFullList)
			setProviders(getPreferredProviders(MVPDManager.getInstance().getMvpdProviders()));
		else
			setProviders(providers);

		// The loading view hides once data is bound. On a failed request the failure callback
		// hides it instead.
		hideLoadingView();
		// Runs only after a successful load, so the failure path leaves any earlier registration
		// as it was.
		addProviderCallback();
	}

	private void requestMVPD() {
		MVPDDataFactory factory = new MVPDDataFactory();
		factory.getMVPDSData(new MVPDDataFactory.MVPDDataReceivedCallback() {
			@Override
			public void OnMVPDDataReceived(MVPDResponse mvpdResponse) {
				// A successful response goes through the same path as the already-loaded case.
				setProvidersMainAndFullList(mvpdResponse.getMvpdsProviders());
			}

			@Override
			public void OnMVPDDataFailed(Exception error) {
				// Stop the spinner; the more providers button calls loadData() again.
				hideLoadingView();
			}
		});
	}

	private ArrayList<MVPDProvider> getPreferredProviders(ArrayList<MVPDProvider> fullList) {
		ArrayList<MVPDProvider> preferredList = new ArrayList<>();

		for (MVPDProvider provider : fullList) {
			// A provider counts only if its flag is Boolean.TRUE, so null counts as not preferred;
			// while the fragment is detached no provider passes and the result is empty.
			if (getActivity() != null && Boolean.TRUE.equals(provider.isPreferredProvider()))
				preferredList.add(provider);
		}

		return preferredList;
	}

	//endregion

	/**************************** CALLBACK ************************************/

	//region Callback methods
	private View.OnClickListener moreProvidersButtonOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onMoreProviderClicked();
		}
	};

	/**
	 * This interface can be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity and potentially other fragments contained in that
	 * activity.
	 * <p>
	 * See the Android Training lesson <a href=
	 * "http://developer.android.com/training/basics/fragments/communicating.html"
	 * >Communicating with Other Fragments</a> for more information.
	 */
	public interface OnFragmentInteractionListener {
		/**
		 * Called with AMCViewEvents.SI_PROVIDER_SELECTED and the login URL once
		 * AuthenticationManager reports it.
		 */
		void onFragmentInteraction(AMCViewEvents events, String loginUrl);
	}
	//endregion
}
