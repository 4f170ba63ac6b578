/*
 * Immutable value holding one provider's key, display name, logo, label flag, logo URL and two
 * single-sign-on flags, all set once in the constructor.
 */
package com.dravetec.domain.model.mvpd;

public final class Mvpd {
    public final String key;
    public final String displayName;
    public final ProviderLogo logo;
    /**
     * labelEnabled is a boxed Boolean, so besides true and false it can also be null.
     */
    public final Boolean labelEnabled;
    public final String logoUrl;
    /**
     * ssoEnabled and ssoLoginEnabled have no getters and are read through these public fields.
     */
    public final boolean ssoEnabled;
    public final boolean ssoLoginEnabled;

    public Mvpd(String key, String displayName, ProviderLogo logo, Boolean labelEnabled, String logoUrl, boolean ssoEnabled, boolean ssoLoginEnabled) {
        this.key = key;
        this.displayName = displayName;
        this.logo = logo;
        this.labelEnabled = labelEnabled;
        this.logoUrl = logoUrl;
        this.ssoEnabled = ssoEnabled;
        this.ssoLoginEnabled = ssoLoginEnabled;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final ProviderLogo getLogo() {
        return logo;
    }

    public final Boolean getLabelEnabled() {
        return labelEnabled;
    }

    public final String getKey() {
        return key;
    }

    public final String getLogoUrl() {
        return logoUrl;
    }
}
