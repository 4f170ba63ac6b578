/*
 * Declares one suspend-style call that authenticates from a metadata string. It resumes with a
 * Kotlin Result that holds either an M15AuthIdentity or a failure.
 */
package com.dravetec.microapp.auth.mvpd_mobile.domain;

import com.dravetec.core.auth.model2.M15AuthIdentity;

import kotlin.Result;
import kotlin.coroutines.Continuation;

public interface MvpdMobileAuthRepository {
    Object authenticate(
          String identityMetadata,
          Continuation<? super Result<? extends M15AuthIdentity>> continuation
    );
}
