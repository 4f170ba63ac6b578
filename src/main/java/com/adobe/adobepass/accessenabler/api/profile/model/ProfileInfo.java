/*
 * Plain data holder for a profile's version number, name and validity flag; fields are public and
 * also reachable through getters and setters, except valid, which has neither.
 */
package com.adobe.adobepass.accessenabler.api.profile.model;

public class ProfileInfo {

    public int version;
    public String profileName;
    /**
     * Boxed, so it stays null when the no-argument constructor is used.
     */
    public Boolean valid;

    public ProfileInfo() {}

    public String getProfileName() {
        return profileName;
    }

    public int getVersion() {
        return version;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ProfileInfo(int version, String profileName, Boolean valid) {
        this.version = version;
        this.profileName = profileName;
        this.valid = valid;
    }
}
