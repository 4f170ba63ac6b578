/*
 * Checks ChangeLanguageAndReIniApplicationUseCase against real preferences under Robolectric.
 * Asking for the language that is already current emits nothing and leaves the refresh untouched.
 * A new language emits true, runs the refresh flow once and becomes what GetCurrentLanguageUseCase
 * reports.
 */
package com.dravetec.domain.usecase

import com.dravetec.domain.repository.RefreshRepository
import com.dravetec.libraries.configs.data.repository.PreferencesRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChangeLanguageTest {

    @Test
    fun aNewLanguageIsStoredAndReInitsTheAppWhileTheCurrentOneDoesNothing() = runBlocking {
        val preferences = PreferencesRepositoryImpl(RuntimeEnvironment.getApplication())
        var reInits = 0
        // reInits only rises when something collects this flow, so the counts below show whether
        // the re-init actually ran.
        val refresh = RefreshRepository { flow { reInits++; emit(Unit) } }
        val currentLanguage = GetCurrentLanguageUseCase(preferences)
        val changeLanguage = ChangeLanguageAndReIniApplicationUseCase(currentLanguage, AndroidApiUseCase(refresh), preferences)

        // The empty result shows en-US is already the current language in fresh preferences, so
        // this call counts as no change.
        assertEquals(emptyList<Boolean>(), changeLanguage.execute("en-US").toList())
        assertEquals(0, reInits)

        assertEquals(listOf(true), changeLanguage.execute("es-US").toList())
        assertEquals(1, reInits)
        // first waits for the stored value to appear, bounded to five seconds, in case observers
        // see the write after execute completes.
        assertEquals("es-US", withTimeout(5000) { currentLanguage.observeRequest(Unit).first { it == "es-US" } })
    }
}
