/*
 * Wraps the repository's sign-out call in a Completable. The repository is looked up lazily from
 * Koin through DataKoinComponent instead of being passed to the constructor.
 */
package com.dravetec.domain.usecase.auth

import com.dravetec.core.base_domain.usecase.CompletableUseCase
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.rx3.rxCompletable
import org.koin.core.component.inject

/**
 * Use case for signing out the current user.
 */
class SignOutUseCase : CompletableUseCase<Unit>(), DataKoinComponent {

    /**
     * Resolved only on first access, inside the rxCompletable block, so an AuthRepository must be
     * registered in Koin before subscription.
     */
    private val authRepository by inject<AuthRepository>()

    override fun createCompletable(params: Unit): Completable {
        return rxCompletable { authRepository.signOut() }
    }
}
