/*
 * Persists the current auth state in the SavedUser DataStore and republishes it as a StateFlow.
 * Reads map each stored SavedUser to an M15AuthMarker with the outgoing mapper. Writes convert a
 * marker back with the incoming mapper on the application scope. A read error falls back to
 * AnonymousUser, and a write error is logged, not rethrown.
 */
package com.dravetec.libraries.auth.core.data.source.local.storage

import android.content.Context
import androidx.datastore.core.DataStore
import com.dravetec.core.auth.model2.AnonymousUser
import com.dravetec.core.auth.model2.M15AuthMarker
import com.dravetec.core.di.Qualifiers
import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.auth.core.data.source.local.storage.mappers.incoming.AuthStateMapper as IncomingAuthStateMapper
import com.dravetec.libraries.auth.core.data.source.local.storage.mappers.outcoming.AuthStateMapper
import com.dravetec.libraries.auth.core.data.source.local.storage.model.SavedUser
import com.dravetec.libraries.auth.core.di.AuthKoinComponent
import com.dravetec.libraries.base.data.source.local.storage.AuthStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.core.component.get
import kotlin.coroutines.CoroutineContext

class UserStorage : AuthStorage<M15AuthMarker>, AuthKoinComponent {

    private val context: Context by lazy { get() }

    /**
     * This runs during construction and reads the lazy context, so Koin must already supply a
     * Context when UserStorage is created.
     */
    private val dataStore: DataStore<SavedUser> = getDataStore(context)

    private val scope: CoroutineScope by lazy { get(qualifier = Qualifiers.applicationCoroutineScope) }

    private val coroutineContext: CoroutineContext by lazy { get(qualifier = Qualifiers.ioCoroutineContext) }

    /**
     * Sharing starts as soon as the object is built, and the flow holds AnonymousUser until the
     * first stored value is mapped.
     */
    val userFlow: StateFlow<M15AuthMarker> =
        dataStore.data.map { data ->
            AuthStateMapper().convert(data)
        }.catch {
            emit(AnonymousUser)
        }.stateIn(scope = scope, started = SharingStarted.Eagerly, initialValue = AnonymousUser)

    override fun retrieve() = userFlow

    override fun saveData(data: M15AuthMarker) {
        // The call returns at once and the write runs later on the IO context. Callers cannot wait
        // for it, and userFlow changes only after DataStore commits the write.
        scope.launch(coroutineContext) {
            try {
                dataStore.updateData {
                    IncomingAuthStateMapper(1).convert(data)
                }
            } catch (e: Exception) {
                AppLogger.errorWithThrowable(
                    CoroutineScope::class.java.simpleName,
                    "update user state exception", e
                )
            }
        }
    }

    companion object {
    }
}
