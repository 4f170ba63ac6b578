package com.dravetec.libraries.auth.core.data.auth_manager;

import com.dravetec.core.auth.model2.AuthBase;
import com.dravetec.core.auth.model2.M15AuthIdentity;
import com.dravetec.core.auth.model2.M15AuthSession;
import com.dravetec.core.auth.model2.UnAuthUser;

import java.util.Map;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Suspending calls return kotlin.Result, so failures come back as values; observeState streams
 * session changes instead.
 */
public interface AuthManager {
    Object fetchUserAttributes(Continuation<? super Result<? extends Map<String, String>>> continuation);

    Object getSession(Continuation<? super Result<UnAuthUser>> continuation);

    AuthManagerTokenSource getTokenSource();

    Object isLoggedIn(Continuation<? super Result<Boolean>> continuation);

    Flow<M15AuthSession> observeState();

    /**
     * The identity comes wrapped in a Result, so a failed sign-in returns rather than throws.
     */
    Object signIn(AuthBase authBase, Continuation<? super Result<? extends M15AuthIdentity>> continuation);
}
