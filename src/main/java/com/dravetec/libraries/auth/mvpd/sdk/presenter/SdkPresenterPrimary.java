/*
 * Empty final class that declares no fields or methods.
 */
package com.dravetec.libraries.auth.mvpd.sdk.presenter;

public final class SdkPresenterPrimary {
}
