/*
 * Turns each auth call into a command for a shared command processor and suspends until that
 * command resumes a continuation with its result. The processor's authentication states are cached
 * as an eager StateFlow in the application scope. Observers get only populated users, while an
 * init collector writes every later state change to user storage.
 */
package com.dravetec.libraries.auth.core.data.auth_manager

import com.dravetec.core.di.Qualifiers
import com.dravetec.core.auth.model2.AnonymousUser
import com.dravetec.core.auth.model2.AuthBase
import com.dravetec.core.auth.model2.M15AuthMarker
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.core.auth.model2.UnAuthUser
import com.dravetec.libraries.auth.core.data.commands.AuthCommand
import com.dravetec.libraries.auth.core.data.commands.CheckAuthenticationCommand
import com.dravetec.libraries.auth.core.data.commands.FetchAuthDetailsCommand
import com.dravetec.libraries.auth.core.data.commands.LogInCommand
import com.dravetec.libraries.auth.core.data.commands.LogOutCommand
import com.dravetec.libraries.auth.core.data.model.AnonymousAccount
import com.dravetec.libraries.auth.core.data.model.AuthenticationState
import com.dravetec.libraries.auth.core.data.model.PopulatedAuthenticationState
import com.dravetec.libraries.auth.core.di.AuthKoinComponent
import com.dravetec.libraries.auth.core.di.CoreQualifiers
import com.dravetec.libraries.base.base.command.CommandProcessor
import com.dravetec.libraries.base.data.source.local.storage.AuthStorage
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.inject

/**
 * Koin's inject is lazy, but authState's initializer reads the processor and scope, so both
 * resolve at construction.
 */
class AuthManagerImpl : AuthManager,
    AuthKoinComponent {

    /**
     * Shares authState and runs the storage writer; both stop only when this scope is cancelled.
     */
    private val applicationScope: CoroutineScope by inject(Qualifiers.applicationCoroutineScope)
    private val authStorage: AuthStorage<M15AuthMarker> by inject(CoreQualifiers.userStorage)
    /**
     * Every command goes in through emit, and its commandsFlow is the sole source of
     * authentication states.
     */
    private val commandProcessor: CommandProcessor<AuthenticationState, AuthCommand<*>> by inject()

    /**
     * Starts collecting in the application scope as soon as this is built, so no command result is
     * missed before the first observer. AnonymousAccount is the value until the processor emits,
     * and equal consecutive states are not re-emitted.
     */
    private val authState: StateFlow<AuthenticationState> =
        commandProcessor
            .commandsFlow
            .stateIn(
                scope = applicationScope,
                started = SharingStarted.Eagerly,
                initialValue = AnonymousAccount,
            )
    /**
     * Only populated states reach observers, so a change to AnonymousAccount emits nothing here.
     */
    private val sessionFlow = authState
        .filterIsInstance<PopulatedAuthenticationState>()
        .map { it.populatedUser }
    /**
     * Lazy and cached, so getTokenSource hands back the same instance on every call.
     */
    private val tokenSourceLazy: AuthManagerTokenSource by inject()

    // Suspends until the emitted command resumes the continuation with its result
    private suspend fun <T> emit(emitCommand: (CancellableContinuation<Result<T>>) -> Unit): Result<T> =
        suspendCancellableCoroutine { continuation ->
            emitCommand(continuation)
        }

    /**
     * Emits a LogOutCommand and returns the UnAuthUser result that the command resumes with.
     */
    override suspend fun getSession(): Result<UnAuthUser> = emit { continuation ->
        commandProcessor.emit(LogOutCommand(continuation))
    }

    override suspend fun isLoggedIn(): Result<Boolean> = emit { continuation ->
        commandProcessor.emit(CheckAuthenticationCommand(continuation))
    }

    /**
     * A new collector first gets the current user when the state is already populated, since
     * authState is a StateFlow.
     */
    override fun observeState(): Flow<M15AuthSession> {
        return sessionFlow
    }

    /**
     * Cancelling the caller ends the wait with a CancellationException; nothing here withdraws the
     * LogInCommand already emitted.
     */
    override suspend fun signIn(authBase: AuthBase): Result<M15AuthIdentity> = emit { continuation ->
        commandProcessor.emit(LogInCommand(continuation, authBase))
    }

    override fun getTokenSource(): AuthManagerTokenSource {
        return tokenSourceLazy
    }

    override suspend fun fetchUserAttributes(): Result<Map<String, String>> = emit { continuation ->
        commandProcessor.emit(FetchAuthDetailsCommand(continuation))
    }

    /**
     * Runs after the property initializers above, so authState already exists here.
     */
    init {
        // authState is a StateFlow and never completes, so this collector lives as long as the
        // application scope.
        applicationScope.launch {
            // drop(1) skips whatever value is current when collection starts, so only later
            // changes are saved.
            authState
                .drop(1) // drop the initial value
                .collect {
                    // States other than these two are not written to storage.
                    when(it) {
                        AnonymousAccount -> {
                            // A change back to AnonymousAccount stores AnonymousUser, though
                            // sessionFlow emits nothing for it.
                            authStorage.saveData(AnonymousUser)
                        }

                        is PopulatedAuthenticationState -> {
                            // The same user that sessionFlow gives observers is saved here.
                            authStorage.saveData(it.populatedUser)
                        }
                    }
                }
        }
    }
}
