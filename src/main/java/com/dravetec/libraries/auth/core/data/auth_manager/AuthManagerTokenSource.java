package com.dravetec.libraries.auth.core.data.auth_manager;

import com.dravetec.core.auth.model2.MvpdUser;

import kotlin.Result;
import kotlin.coroutines.Continuation;

public interface AuthManagerTokenSource {
    /**
     * The token comes wrapped in a Result, so a failure arrives as a value rather than a throw.
     */
    Object fetchToken(MvpdUser mvpdUser, String requestorId, String resourceId, String deviceId, Continuation<? super Result<String>> continuation);
}
