/*
 * Answers whether the auth repository reports an active session, exposing the answer as an RxJava
 * Single for SingleUseCase callers.
 */
package com.dravetec.domain.usecase.auth

import com.dravetec.core.base_domain.usecase.SingleUseCase
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle

class CheckEntitlementsUseCase(private val authenticationRepository: AuthRepository) :
    SingleUseCase<Boolean, CheckEntitlementsUseCase.CheckEntitlementsParams>() {
    class CheckEntitlementsParams

    override fun createSingle(params: CheckEntitlementsParams): Single<Boolean> {
        // If getOrThrow throws, rxSingle delivers that exception as the Single's error instead of
        // a value.
        return rxSingle { authenticationRepository.hasActiveSession().getOrThrow() }
    }
}
