/*
 * Builds the main screen's drawer menu and reports picks. onCreateView sets up the list and fills
 * it through refresh, and onActivityCreated picks the first row on a fresh start. setUp, called by
 * the host, supplies the drawer layout that close and isDrawerOpen act on. Each pick, by tap or by
 * selectItem, checks the row, closes the drawer and passes the position and row text to the host
 * activity.
 */
package com.bellevik.amcapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.utils.AMCConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer of the main screen: its search bar and the rows shows, movies (while movies are on),
 * recently watched, settings and sign in or out. A row is reported by its place in the list.
 */
public class NavigationDrawerFragment extends Fragment {

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position, String title);
    }

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private ListView mDrawerListView;
    private boolean mIsSignedIn;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement NavigationDrawerCallbacks, or this cast throws
        // ClassCastException on attach.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mDrawerListView = (ListView) view.findViewById(R.id.drawer_list);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        // The list is assigned before refresh, so refresh gets past its guard and fills the rows
        // with any sign-in state that bindNavigation already stored.
        refresh();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new main screen opens on shows; a recreated one restores its own choice.
        if (savedInstanceState == null) {
            // Runs after onCreateView, so the list is already filled and row 0 has a title.
            selectItem(0);
        }
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Until setUp runs, isDrawerOpen returns false and close does nothing.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void close() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    public void selectItem(int position) {
        String title = null;
        // A position past the last row still reaches the callback, with a null title and no row
        // checked.
        if (mDrawerListView != null && position < mDrawerListView.getCount()) {
            mDrawerListView.setItemChecked(position, true);
            title = (String) mDrawerListView.getItemAtPosition(position);
        }
        close();
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position, title);
        }
    }

    public void bindNavigation(boolean isSignedIn) {
        // Stored even before the view exists. refresh returns early in that case, and onCreateView
        // applies the value later.
        mIsSignedIn = isSignedIn;
        refresh();
    }

    /**
     * Rebuilds the rows, as movies are switched on or off and the user signs in or out.
     */
    public void refresh() {
        if (mDrawerListView == null || getActivity() == null) {
            return;
        }
        List<String> rows = new ArrayList<>();
        rows.add(getString(R.string.drawer_shows));
        // Row positions depend on this row. With movies on, settings is row 3 and sign in/out is
        // row 4; with movies off, each later row moves up by one.
        if (AMCConstants.isMoviesOn(getActivity())) {
            rows.add(getString(R.string.drawer_movies));
        }
        rows.add(getString(R.string.drawer_recently_watched));
        rows.add(getString(R.string.drawer_settings));
        rows.add(getString(mIsSignedIn ? R.string.drawer_sign_out : R.string.drawer_sign_in));
        mDrawerListView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.drawer_item, R.id.drawer_item_title, rows));
    }
}
