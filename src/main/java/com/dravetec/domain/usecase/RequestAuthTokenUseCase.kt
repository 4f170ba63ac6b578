/*
 * Turns the coroutine-based auth state into an RxJava Single of the user's token.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.SingleUseCase
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx3.rxSingle

public class RequestAuthTokenUseCase(
    private val authenticationRepository: AuthRepository
) : SingleUseCase<String, RequestAuthTokenUseCase.RequestAuthTokenParams>() {

    /**
     * rxSingle runs on subscription, and first() takes one auth state and stops collecting, so the
     * Single yields one token.
     */
    override fun createSingle(params: RequestAuthTokenParams): Single<String> = rxSingle {
        authenticationRepository.observeAuthState().first().userStatus.token
    }
    public class RequestAuthTokenParams
}
