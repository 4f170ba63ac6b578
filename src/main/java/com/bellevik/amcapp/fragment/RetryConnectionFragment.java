/*
 * Inflates the retry layout and forwards taps on retryButton to a listener set from outside
 * through setCallback.
 */
package com.bellevik.amcapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellevik.amcapp.R;

/**
 * The "no connection" view of a screen, with a retry button that it reports to its callback.
 */
public class RetryConnectionFragment extends Fragment {

    public static final String TAG = RetryConnectionFragment.class.getSimpleName();

    public interface OnFragmentInteractionListener {
        void onRetryButtonTapped();
    }

    private OnFragmentInteractionListener mCallback;

    public static RetryConnectionFragment newInstance() {
        return new RetryConnectionFragment();
    }

    public void setCallback(OnFragmentInteractionListener callback) {
        // The listener is kept only in this field, not in arguments or saved state. A fragment
        // that the system recreates has none until setCallback is called again.
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retry_connection, container, false);
        view.findViewById(R.id.retryButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setCallback, or after it is given null, are ignored.
                if (mCallback != null) {
                    mCallback.onRetryButtonTapped();
                }
            }
        });
        return view;
    }
}
