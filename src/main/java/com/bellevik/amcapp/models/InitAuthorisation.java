/*
 * Carries one logged-in flag that is set at construction and only read after that.
 */
package com.bellevik.amcapp.models;

public class InitAuthorisation {

    private boolean mIsLoggedIn = false;

    public InitAuthorisation(boolean isLoggedIn) {
        mIsLoggedIn = isLoggedIn;
    }

    public boolean isLoggedIn() {
        return mIsLoggedIn;
    }
}
