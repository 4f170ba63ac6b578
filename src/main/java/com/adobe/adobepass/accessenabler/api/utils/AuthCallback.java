/*
 * Hooks for a sign-in flow's outcome: completion, cancellation (flagging a user close), or
 * failure.
 */
package com.adobe.adobepass.accessenabler.api.utils;

/**
 *
 * AMAZON FIRE TV SUPPORT
 *
 */
public abstract class AuthCallback {
    public abstract void onComplete();
    public abstract void onCanceled(boolean userCloseButtonSelected);
    public abstract void onFailed();
}
