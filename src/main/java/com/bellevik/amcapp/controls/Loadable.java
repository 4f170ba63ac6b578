package com.bellevik.amcapp.controls;

/**
 * Interface allowing an activity to expose loading functions in a generic way to the application.
 */
public interface Loadable {

    /**
     * Used to display loading view.  Allows loading of any activity from anywhere in the application
     * to be consistent.
     */
    void showLoadingView();

    /**
     * Used to hide the displayed loading view.  Allows hiding of any activity from anywhere in the application
     * to be consistent.
     */
    void hideLoadingView();
}
