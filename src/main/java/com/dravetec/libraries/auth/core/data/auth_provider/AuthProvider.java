package com.dravetec.libraries.auth.core.data.auth_provider;

import com.dravetec.core.auth.model2.AmcnToken;
import com.dravetec.core.auth.model2.AuthBase;
import com.dravetec.core.auth.model2.M15AuthIdentity;
import com.dravetec.core.auth.model2.M15AuthSession;
import com.dravetec.core.auth.model2.UnAuthUser;

import kotlin.Result;
import kotlin.coroutines.Continuation;

/**
 * Sign-in, session-state and profile calls suspend and return kotlin.Result.
 */
public interface AuthProvider {
    /**
     * Takes no continuation, so this call does not suspend and returns an untyped Object.
     */
    Object clearSession(M15AuthIdentity m15AuthIdentity, AmcnToken amcnToken);

    Object getSessionState(M15AuthIdentity m15AuthIdentity, Continuation<? super Result<UnAuthUser>> continuation);

    Object signIn(AuthBase authBase, AmcnToken amcnToken, Continuation<? super Result<? extends M15AuthIdentity>> continuation);

    Object updateProfile(M15AuthSession m15AuthSession, Continuation<? super Result<? extends M15AuthSession>> continuation);

    /**
     * Takes no continuation, so this call does not suspend and returns an untyped Object.
     */
    Object validateSession(M15AuthIdentity m15AuthIdentity);
}
