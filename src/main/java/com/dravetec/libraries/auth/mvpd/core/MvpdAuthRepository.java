package com.dravetec.libraries.auth.mvpd.core;

import com.dravetec.core.auth.model2.MvpdAuthBase;

import java.util.List;
import java.util.Map;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * All methods are suspend-style: outcomes arrive as a kotlin Result through the continuation
 * parameter.
 */
public interface MvpdAuthRepository {

	Object checkEntitlements(final List<String> p0, final Continuation<? super Result<? extends List<String>>> p1);

	Object getAuthHeaders(final Continuation<? super Result<? extends Map<String, String>>> p0);

	Object getAuthUrl(final MvpdAuthBase p0, final Continuation<? super Result<String>> p1);

	Object getResourceToken(final String p0, final Continuation<? super Result<String>> p1);

	Object getToken(final Continuation<? super Result<String>> p0);

	Object signOut(final Continuation<? super Result<Unit>> p0);
}
