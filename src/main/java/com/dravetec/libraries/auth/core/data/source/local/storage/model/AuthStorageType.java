/*
 * Enumerates five kinds of auth storage, from MVPD or native sign-in through Unauth to Empty.
 */
package com.dravetec.libraries.auth.core.data.source.local.storage.model;

public enum AuthStorageType {
	AmcPlusMvpd,
	AmcPlusNative,
	TveMvpd,
	Unauth,
	Empty
}
