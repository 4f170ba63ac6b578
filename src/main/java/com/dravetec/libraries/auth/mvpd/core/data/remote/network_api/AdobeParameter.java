/*
 * Maps each Adobe parameter constant to its exact key string, which getAdobeName returns.
 */
package com.dravetec.libraries.auth.mvpd.core.data.remote.network_api;

public enum AdobeParameter {
	USER_ID("userID"),
	UPSTREAM_USER_ID("upstreamUserID"),
	HBA_STATUS("hba_status"),
	ZIP("zip"),
	HOUSEHOLD_ID("householdID"),
	MAX_RATING("maxRating"),
	CHANNEL_ID("channelID"),
	IS_HOH("is_hoh"),
	ENCRYPTED_ZIP("encryptedZip"),
	TYPE_ID("typeID"),
	PRIMARY_OID("primaryOID"),
	ALLOW_MIRRORING("allowMirroring"),
	MVPD("mvpd");

	/**
	 * Case style varies by entry (hba_status, householdID), so callers should use getAdobeName and
	 * not name().
	 */
	private final String adobeName;

	private AdobeParameter(final String adobeName) {
		this.adobeName = adobeName;
	}

	public final String getAdobeName() {
		return this.adobeName;
	}
}
