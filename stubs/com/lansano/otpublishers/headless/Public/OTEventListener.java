// Stand-in for the OneTrust headless consent SDK (com.lansano.otpublishers.headless), which no registry serves: the events of its consent screens that the app listens to.
package com.lansano.otpublishers.headless.Public;

/**
 * Abstract consent-screen callbacks; the SDK stub's dialog fires only the preference-center,
 * purpose-consent and dismissal events.
 */
public abstract class OTEventListener {
    public abstract void onShowBanner();

    public abstract void onHideBanner();

    public abstract void onBannerClickedAcceptAll();

    public abstract void onBannerClickedRejectAll();

    public abstract void onShowPreferenceCenter();

    public abstract void onHidePreferenceCenter();

    public abstract void onPreferenceCenterAcceptAll();

    public abstract void onPreferenceCenterRejectAll();

    public abstract void onPreferenceCenterConfirmChoices();

    public abstract void onShowVendorList();

    public abstract void onHideVendorList();

    public abstract void onVendorConfirmChoices();

    public abstract void allSDKViewsDismissed(String interactionType);

    public abstract void onPreferenceCenterPurposeConsentChanged(String purposeId, int consentStatus);

    public abstract void onPreferenceCenterPurposeLegitimateInterestChanged(String purposeId, int legitInterest);

    public abstract void onVendorListVendorConsentChanged(String vendorId, int consentStatus);

    public abstract void onVendorListVendorLegitimateInterestChanged(String vendorId, int legitInterest);
}
