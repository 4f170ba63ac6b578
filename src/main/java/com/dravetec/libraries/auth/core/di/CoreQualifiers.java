package com.dravetec.libraries.auth.core.di;

import com.dravetec.libraries.base.base.utils.QualifierSource;

import org.koin.core.qualifier.c;

/**
 * Named Koin qualifiers for core auth bindings; each name must match the one used when the binding
 * was registered.
 */
public final class CoreQualifiers implements QualifierSource {

	public static final CoreQualifiers INSTANCE = new CoreQualifiers();

	/**
	 * Static fields initialise in textual order, so INSTANCE must stay declared above these or
	 * createQualifier runs on null.
	 */
	public static final c authManagerConfigStorage = INSTANCE.createQualifier("AUTHENTICATION_MANAGER_CONFIGURATION_STORAGE");
	public static final c userStorage = INSTANCE.createQualifier("USER_STORAGE");
	public static final c dataToToken = INSTANCE.createQualifier("DATA_TO_TOKEN");
	public static final c authDataToToken = INSTANCE.createQualifier("AUTH_DATA_TO_TOKEN");
	public static final c refreshTokenToHttpHeaders = INSTANCE.createQualifier("REFRESH_TOKEN_TO_HTTP_HEADERS");
	public static final c authManagerConfigToAuthUrl = INSTANCE.createQualifier("AUTHENTICATION_MANAGER_CONFIGURATION_TO_AUTH_URL");
	public static final c accessTokenToEntitlementsChecker = INSTANCE.createQualifier("ACCESS_TOKEN_TO_ENTITLEMENTS_CHECKER");

	public final c getAccessTokenToEntitlementsChecker() {
		return accessTokenToEntitlementsChecker;
	}

	public final c getAuthManagerConfigStorage() {
		return authManagerConfigStorage;
	}

	public final c getAuthManagerConfigToAuthUrl() {
		return authManagerConfigToAuthUrl;
	}

	public final c getDataToToken() {
		return dataToToken;
	}

	public final c getRefreshTokenToHttpHeaders() {
		return refreshTokenToHttpHeaders;
	}

	public final c getAuthDataToToken() {
		return authDataToToken;
	}

	public final c getUserStorage() {
		return userStorage;
	}

	/**
	 * Delegates to QualifierSource so every module builds its qualifiers the same way.
	 */
	@Override
	public c createQualifier(final String value) {
		return QualifierSource.DefaultImpls.qualifierFor(this, value);
	}
}
