/*
 * Tests how FeatureFlagRepositoryImpl decodes the base64 JSON flags carried by the session token.
 * A dynamic proxy stands in for AuthRepository and answers observeAuthState with a
 * MutableStateFlow of sessions. Koin provides an AuthStateUseCase over that proxy. Changing the
 * flow's value is how the test feeds the repository a new session.
 */
package com.dravetec.libraries.feature_flags

import android.util.Base64
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.core.auth.model2.UnAuthUser
import com.dravetec.core.m15.feature_flags.AMCNFeatureFlags
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import com.dravetec.libraries.auth.core.domain.usecase.AuthStateUseCase
import com.dravetec.libraries.feature_flags.data.FeatureFlagRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** The flags that the signed-in session carries, base64 JSON, decoded for the app. */
@RunWith(RobolectricTestRunner::class)
class FeatureFlagRepositoryTest {

    /**
     * The repository runs on this scope; stop cancels it along with Koin.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    @After
    fun stop() {
        scope.cancel()
        stopKoin()
    }

    @Test
    fun decodesTheSessionsFlagsAndFallsBackToDefaultsForAnUnreadablePayload() {
        // Two flags are set; skipPromoAds is absent from the JSON and is expected to be false.
        val sessions = MutableStateFlow(session("""{"amcplus-ad-tier":{"ad-tier-purchase-on":true},"amcplus-mvpd":{"charter-mvp-enabled":true}}"""))
        // Any call other than observeAuthState throws, so the repository's use of any other
        // AuthRepository method would fail the test.
        val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, method, _ ->
            if (method.name == "observeAuthState") sessions else throw UnsupportedOperationException(method.name)
        } as AuthRepository
        // factory builds a new AuthStateUseCase on each lookup, each over the same proxy.
        startKoin { modules(module { factory { AuthStateUseCase(repository) } }) }

        val flags = FeatureFlagRepositoryImpl(scope).observeFlags()

        runBlocking {
            withTimeout(10_000) {
                assertEquals(AMCNFeatureFlags(adTier = true, mvpd = true, skipPromoAds = false), flags.first())
                // Setting value emits a session whose payload is not valid JSON.
                sessions.value = session("not json")
                // The predicate skips a repeat of the earlier flags and waits for the value that
                // the unreadable payload produces.
                assertEquals(AMCNFeatureFlags.DEFAULT, flags.first { it != AMCNFeatureFlags(adTier = true, mvpd = true, skipPromoAds = false) })
            }
        }
    }

    private fun session(flagsJson: String): M15AuthSession {
        // Standard base64 without line breaks.
        val encoded = Base64.encodeToString(flagsJson.toByteArray(), Base64.NO_WRAP)
        // The encoded flags are the token's last argument.
        val token = AmcnToken("t", "amcn-auth", "r", 0L, 0L, "c", "u", listOf("amcn-auth"), encoded)
        return UnAuthUser(token)
    }
}
