package com.bellevik.amcapp.controls;

/**
 * Interface for use by fragments coordinating with an activity containing them.  Allows the activity to delegate
 * onBackPressed events to the current fragment, which may need to customize the back behavior.
 */
public interface OnBackPressedListener {

    /**
     * Allows the current fragment to customize expected behavior of an onBackPressed event.
     */
    void doBack();
}
