package com.dravetec.libraries.auth.core.data.auth_provider;

import com.dravetec.core.auth.model2.MvpdUser;

import kotlin.Result;
import kotlin.coroutines.Continuation;

public interface ExtendedAuthProvider extends AuthProvider {
    /**
     * Takes the same parameters as AuthManagerTokenSource.fetchToken and yields the token as a
     * Result.
     */
    Object requestToken(MvpdUser mvpdUser, String requestorId, String resourceId, String deviceId, Continuation<? super Result<String>> continuation);
}
