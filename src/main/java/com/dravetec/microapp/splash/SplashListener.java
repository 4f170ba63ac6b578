package com.dravetec.microapp.splash;

/**
 * Callbacks from the splash screen: loading-state changes and completion.
 */
public interface SplashListener {
    /**
     * Prompts loading changed.
     */
    void onLoadingChanged(boolean isLoading);

    /**
     * Prompts splash finished.
     */
    void onSplashFinished();
}
