/*
 * Defines the named Koin qualifiers that tell apart the auth core's bindings. Each qualifier is
 * built once, as a static field, by passing a fixed string through the QualifierSource default.
 * The getters return those same static instances, so code that uses a getter and code that reads
 * the field get an identical qualifier.
 */
package com.dravetec.libraries.auth.core.di;

import com.dravetec.libraries.base.base.utils.QualifierSource;

import org.koin.core.qualifier.Qualifier;

public final class CoreQualifiers implements QualifierSource {

	public static final CoreQualifiers INSTANCE = new CoreQualifiers();

	/**
	 * Java runs static initialisers in textual order, so INSTANCE must stay declared above these
	 * fields; otherwise createQualifier would be called on null while the class loads.
	 */
	public static final Qualifier authManagerConfigStorage = INSTANCE.createQualifier("AUTHENTICATION_MANAGER_CONFIGURATION_STORAGE");
	public static final Qualifier userStorage = INSTANCE.createQualifier("USER_STORAGE");
	public static final Qualifier dataToToken = INSTANCE.createQualifier("DATA_TO_TOKEN");
	public static final Qualifier authDataToToken = INSTANCE.createQualifier("AUTH_DATA_TO_TOKEN");
	public static final Qualifier refreshTokenToHttpHeaders = INSTANCE.createQualifier("REFRESH_TOKEN_TO_HTTP_HEADERS");
	public static final Qualifier authManagerConfigToAuthUrl = INSTANCE.createQualifier("AUTHENTICATION_MANAGER_CONFIGURATION_TO_AUTH_URL");
	public static final Qualifier accessTokenToEntitlementsChecker = INSTANCE.createQualifier("ACCESS_TOKEN_TO_ENTITLEMENTS_CHECKER");

	public final Qualifier getAccessTokenToEntitlementsChecker() {
		return accessTokenToEntitlementsChecker;
	}

	public final Qualifier getAuthManagerConfigStorage() {
		return authManagerConfigStorage;
	}

	public final Qualifier getAuthManagerConfigToAuthUrl() {
		return authManagerConfigToAuthUrl;
	}

	public final Qualifier getDataToToken() {
		return dataToToken;
	}

	public final Qualifier getRefreshTokenToHttpHeaders() {
		return refreshTokenToHttpHeaders;
	}

	public final Qualifier getAuthDataToToken() {
		return authDataToToken;
	}

	public final Qualifier getUserStorage() {
		return userStorage;
	}

	@Override
	public Qualifier qualifierFor(final String suffix) {
		return QualifierSource.DefaultImpls.qualifierFor(this, suffix);
	}

	/**
	 * Behaves the same as qualifierFor, since both hand the string to the same QualifierSource
	 * default, so the value given here is treated as that suffix.
	 */
	public Qualifier createQualifier(final String value) {
		return QualifierSource.DefaultImpls.qualifierFor(this, value);
	}
}
