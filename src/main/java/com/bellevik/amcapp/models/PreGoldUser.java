/*
 * PreGoldUser is a plain mutable holder for a user's Adobe id, a gold-user flag and the time they
 * were last prompted. It has no parsing, no persistence and no checks.
 */
package com.bellevik.amcapp.models;

public class PreGoldUser {
    private String mAdobeId;
    private boolean mIsGoldUser;
    private long mLastTimePrompted;

    /**
     * The constructor stores all three values exactly as given. A null id or a zero time is kept
     * as is, and each value can be replaced later through its setter.
     */
    public PreGoldUser(String adobeId, boolean isGoldUser, long lastTimePrompted) {
        mAdobeId = adobeId;
        mIsGoldUser = isGoldUser;
        mLastTimePrompted = lastTimePrompted;
    }

    public String getAdobeId() {
        return mAdobeId;
    }

    public void setAdobeId(String adobeId) {
        mAdobeId = adobeId;
    }

    public boolean isGoldUser() {
        return mIsGoldUser;
    }

    public void setGoldUser(boolean goldUser) {
        mIsGoldUser = goldUser;
    }

    public long getLastTimePrompted() {
        return mLastTimePrompted;
    }

    public void setLastTimePrompted(long lastTimePrompted) {
        mLastTimePrompted = lastTimePrompted;
    }
}
