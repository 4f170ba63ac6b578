/*
 * Shows two filter buttons, Extras and Episodes, whose only selection state is their text color.
 * Tapping a button toggles it and deselects the other, then passes the button id to the listener.
 * Colors are saved and restored through the instance state bundle. setItemCount labels the buttons
 * with counts. setFilterListener hands both buttons to the listener, so it depends on
 * onViewCreated having bound them.
 */
package com.bellevik.amcapp.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bellevik.amcapp.R;

public class SearchFilterFragment extends Fragment {
	public static String TAG = SearchFilterFragment.class.getSimpleName();
	private Button mEpisodes;
	private Button mExtras;
	
	/**
	 * These are bundle keys for the saved text colors, not colors themselves.
	 */
	private final String EXTRAS_TEXT_COLOR = "extras_background";
	private final String EPISODES_TEXT_COLOR = "episodes_background";
	
	private SearchFilterButtonListener mFilterListener;
	
	@Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {
	    return inflater.inflate(R.layout.fragment_search_filter, container, false);
	  }
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState){
    	super.onViewCreated(view, savedInstanceState);
    	
    	mEpisodes = (Button)view.findViewById(R.id.episodes_button);
    	mExtras = (Button)view.findViewById(R.id.extras_button);
    	if(savedInstanceState != null){
    		// White is used only when a key is missing from a non-null bundle.
    		mExtras.setTextColor(savedInstanceState.getInt(EXTRAS_TEXT_COLOR, Color.WHITE));
    		mEpisodes.setTextColor(savedInstanceState.getInt(EPISODES_TEXT_COLOR, Color.WHITE));
    	}else{
    		// On first creation both buttons start unselected.
    		mExtras.setTextColor(getResources().getColor(R.color.filter_default));
    		mEpisodes.setTextColor(getResources().getColor(R.color.filter_default));
    	}
    	
    	mExtras.setOnClickListener(button_click);
    	mEpisodes.setOnClickListener(button_click);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putInt(EXTRAS_TEXT_COLOR, mExtras.getCurrentTextColor());
		outState.putInt(EPISODES_TEXT_COLOR, mEpisodes.getCurrentTextColor());
	}

	public void setFilterListener(SearchFilterButtonListener filterListener){
		mFilterListener = filterListener;
		// mEpisodes and mExtras are null until onViewCreated runs, so calling this earlier passes
		// nulls.
		mFilterListener.setDefaultVisibility(mEpisodes, mExtras);
	}
	
	public void setItemCount(int extras, int episodes){
		// For example, extras = 3 gives the R.string.extras label followed by " (3)".
		mExtras.setText(getString(R.string.extras) + " (" + extras + ")");
		mEpisodes.setText(getString(R.string.episodes) + " (" + episodes + ")");
	}

	private View.OnClickListener button_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Colors are updated before the listener is told, so it sees the new selection;
			// mFilterListener must be set before any click.
			initButtonColors(v.getId());
			mFilterListener.onFilterButtonClick(v.getId());
		}

	};

	/**
	 * Toggles the pressed button; when it becomes selected, the other button is reset.
	 */
	private void initButtonColors(int id){
		if(getView() == null){
			return;
		}
		
		Button clicked_button = (Button)getView().findViewById(id);
		
		// Tapping the selected Extras returns both buttons to default, leaving none selected;
		// tapping Episodes instead selects it and resets Extras.
		if(clicked_button.getCurrentTextColor() == getResources().getColor(R.color.filter_click)){
			clicked_button.setTextColor(getResources().getColor(R.color.filter_default));
		}else{
			clicked_button.setTextColor(getResources().getColor(R.color.filter_click));
			Button another_button = (Button)getView().findViewById(id == R.id.extras_button ? R.id.episodes_button : R.id.extras_button);
			another_button.setTextColor(getResources().getColor(R.color.filter_default));
		}
		
	}
	
	/**
	 * Clears both selections without notifying the listener.
	 */
	public void resetFilters(){
		Button filterButton = (Button)getView().findViewById(R.id.episodes_button);
		if(filterButton != null){
			filterButton.setTextColor(getResources().getColor(R.color.filter_default));
			filterButton = (Button)getView().findViewById(R.id.extras_button);
			filterButton.setTextColor(getResources().getColor(R.color.filter_default));
		}
	
	}
	
	public interface SearchFilterButtonListener {
		public void onFilterButtonClick(int id);
		public void setDefaultVisibility(View episodes, View extras);
	}

}
