/*
 * Drives the navigation drawer's search box. It swaps a search icon and a clear "X" as text
 * appears or disappears, and it keeps the typed term across fragment recreation. When the
 * keyboard's search action fires with non-blank text, it hands the query to the host activity's
 * drawer callbacks. onCreateView reads any saved term, onViewCreated binds the views, and then
 * initSearchBox applies that term and installs the listeners. onSaveInstanceState writes the box's
 * current text back under the same key.
 */
package com.bellevik.amcapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.managers.analytics.GoogleAnalyticsManager;

/**
 * Fragment that handles the interaction with the search text box on the nav drawer.
 */
public class SearchBarFragment extends Fragment {

	public static final String TAG = SearchBarFragment.class.getSimpleName();

	private NavigationDrawerFragment.NavigationDrawerCallbacks mCallbacks;
	
	private static final String SEARCH_TERM_PARAM = "search_term_param";

	private EditText mSearchEditText;

	private TextView mSearchX;

	private ImageButton mSearchButton;
	private String mSearchTerm = "";

	private SearchBarClearSearchFields clearSearchCallback;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	// Only a recreated fragment has saved state; on first creation the term stays empty, which
    	// leaves the clear X hidden.
    	if (savedInstanceState != null) {
			mSearchTerm = savedInstanceState.getString(SEARCH_TERM_PARAM, "");
		}
		
		return inflater.inflate(R.layout.fragment_search_bar, container, false);
	  }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
    	super.onViewCreated(view, savedInstanceState);
    	
    	// The views must be bound before initSearchBox runs, because it reads and toggles all
    	// three.
    	mSearchButton = (ImageButton)view.findViewById(R.id.search_button);
    	mSearchX = (TextView)view.findViewById(R.id.search_x);
    	mSearchEditText = (EditText)view.findViewById(R.id.searchEditText);
    	
    	mSearchX.setOnClickListener(clearTextListener);
    	initSearchBox();
    }

    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves what the box shows now, not mSearchTerm, which is set only at creation, so text
		// typed since then survives recreation.
		outState.putString(SEARCH_TERM_PARAM, mSearchEditText.getText().toString());
	}

	private View.OnClickListener clearTextListener = new View.OnClickListener() {
    	
    	@Override
    	public void onClick(View v){
        	mSearchEditText.setText("");
        	setClearButtonVisible(false);
    	}
    };
	
	/**
	 * The search icon and the clear X share one slot and exactly one is visible: true shows the X,
	 * false shows the icon.
	 */
	private void setClearButtonVisible(Boolean isXVisible){
		if (isXVisible){
			mSearchButton.setVisibility(View.GONE);
			mSearchX.setVisibility(View.VISIBLE);
		} else {
			mSearchButton.setVisibility(View.VISIBLE);
			mSearchX.setVisibility(View.GONE);
		}	
	}
	
	/**
	 * Optional; while it is null, a submitted search simply skips the onNewSearchClear
	 * notification.
	 */
	public void setResetCallback(SearchBarClearSearchFields callback){
		this.clearSearchCallback = callback;
	}
	
	private void initSearchBox() {
		// The text watcher is not attached until later in this method, so this call is what
		// matches the icon to a restored term, for example "abc" shows the X.
		setClearButtonVisible(mSearchTerm.length() > 0);
		mSearchEditText.setText(mSearchTerm);
		mSearchEditText.clearFocus();

		mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean focused) {
				if (focused) {
					// Fires an analytics event each time the box gains focus; losing focus sends
					// nothing.
					GoogleAnalyticsManager.getInstance().sendHamburgerEvent(
							"search", "focus", "");
				}
			}
		});

		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				boolean handled = false;
				// Any other editor action returns false, so the framework applies its default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					View mFragmentContainerView = getActivity().findViewById(R.id.navigation_drawer); 
					// A whitespace-only query such as "   " trims to length 0, so no search runs,
					// yet the action is still consumed below.
					if (textView.getText().toString().trim().length() > 0) {
						
						// Copies the query into the search field found inside the drawer container
						// before the drawer closes.
						EditText search = (EditText)mFragmentContainerView.findViewById(R.id.searchEditText);
						search.setText(textView.getText());

						DrawerLayout mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
						mDrawerLayout.closeDrawer(mFragmentContainerView);

						// The host activity has to implement NavigationDrawerCallbacks, or this
						// cast throws.
						mCallbacks = (NavigationDrawerFragment.NavigationDrawerCallbacks) getActivity();
						// 5 selects the search results entry
						mCallbacks.onNavigationDrawerItemSelected(5, null);
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);

						// Runs last, after navigation has been triggered and the keyboard hidden.
						if (clearSearchCallback != null)
							clearSearchCallback.onNewSearchClear();
					}

					handled = true;
				}
				return handled;
			}
		});

		mSearchEditText.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable s) {
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Runs on every edit, so deleting the text from the keyboard brings the
						// search icon back just as the X button does.
						setClearButtonVisible(s.length() > 0);
					}
				});
	}
	
	public interface SearchBarClearSearchFields {
		public void onNewSearchClear(); 
	}
}
