package com.dravetec.libraries.auth.core.data.repository;

import com.dravetec.core.auth.model.SubscriptionStatus;
import com.dravetec.core.auth.model2.M15AuthMarker;
import com.dravetec.core.auth.model2.M15AuthSession;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface AuthRepository {

	M15AuthMarker getCurrentUser();

	boolean isSignedIn();

	/**
	 * Suspend-style methods return their value or COROUTINE_SUSPENDED, and the kotlin Result is
	 * delivered through the continuation parameter.
	 */
	Object signOut(final Continuation<? super Result<Unit>> p0);

	Object fetchToken(final String p0, final String p1, final String p2, final Continuation<? super Result<String>> p3);

	String getAccessToken();

	Object hasActiveSession(final Continuation<? super Result<Boolean>> p0);

	Object validateSession(final Continuation<? super Result<Boolean>> p0);

	Flow<M15AuthSession> observeAuthState();

	Flow<SubscriptionStatus> observeUserProfile();
}
