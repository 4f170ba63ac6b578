/*
 * Checks the receiver that answers a launcher's capability request broadcast. It reads the sign-in
 * state from AuthRepository and both configs from DataModule's Koin app, then broadcasts a
 * capabilities intent back. When signed in, the reply names the play activity. When signed out, it
 * names the sign-in package and leaves the play class out. The same setup is asked twice, and the
 * fake's signedIn flag is flipped in between.
 */
package com.dravetec.data.local.alexa.launcher

import android.content.Intent
import android.os.Looper
import com.dravetec.core.auth.model.SubscriptionStatus
import com.dravetec.core.auth.model2.AnonymousUser
import com.dravetec.core.auth.model2.M15AuthMarker
import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.core.base_domain.model.config.ChannelConfig
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.data.di.DataModule
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CapabilityRequestReceiverTest {

    /** Only the sign-in state is read by the receiver; the program's own implementation is not in the build yet. */
    private class SignInState(var signedIn: Boolean) : AuthRepository {
        override fun isSignedIn() = signedIn
        override fun getCurrentUser(): M15AuthMarker = AnonymousUser
        override suspend fun signOut(): Result<Unit> = Result.success(Unit)
        override suspend fun fetchToken(guid: String, title: String, rating: String): Result<String> = Result.success("")
        override fun getAccessToken(): String? = null
        override suspend fun hasActiveSession(): Result<Boolean> = Result.success(signedIn)
        override suspend fun validateSession(): Result<Boolean> = Result.success(signedIn)
        override fun observeAuthState(): Flow<M15AuthSession> = emptyFlow()
        override fun observeUserProfile(): Flow<SubscriptionStatus> = emptyFlow()
    }

    @Test
    fun aLauncherRequestIsAnsweredWithThePlayIntentWhenSignedInAndTheSignInIntentOtherwise() {
        val auth = SignInState(signedIn = true)
        // The reply is expected to carry mainActivityClassName as the play class and the partner
        // id as PARTNER_ID. It must also use applicationId as the sign-in package.
        val local = LocalAppConfig(
            tenant = "amc", device = "tv", network = "amc", environment = "prod", isTablet = false,
            appConfigUrl = "http://localhost/config.json", useMockDataSource = false, buildType = "release",
            buildVersion = "1.0.0", defaultImagePlaceholderResId = 0, defaultChannelLogoResId = 0,
            deviceUUID = "device", countryCode = "US", platform = "android", vendor = "amazon",
            platformVersion = "35", applicationId = "com.meltanix.amcfullepisodes",
            mainActivityClassName = "com.meltanix.mobile.MainActivity", amazonPartnerId = "partner-7",
            composeConfig = ComposeConfig(),
        )
        // The channel's fullName must come back as the reply's display name.
        val remote = RemoteAppConfig(channel = ChannelConfig(fullName = "AMC Channel"))
        DataModule.INSTANCE.app = koinApplication {
            modules(module {
                // Registered under the AuthRepository type, so a lookup by that interface finds
                // this fake.
                single<AuthRepository> { auth }
                single { local }
                single { remote }
            })
        }
        val app = RuntimeEnvironment.getApplication()

        // Sends a request and idles the main looper so the receiver can run and reply. It then
        // returns the last capabilities broadcast recorded, because every call adds one more
        // reply. last throws if no reply was ever sent.
        fun answer(): Intent {
            app.sendBroadcast(Intent("com.amazon.device.REQUEST_CAPABILITIES"))
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(app).broadcastIntents.last { it.action == "com.amazon.device.CAPABILITIES" }
        }

        val signedIn = answer()
        assertEquals("com.amazon.tv.launcher", signedIn.`package`)
        assertEquals(Intent.ACTION_MAIN, signedIn.getStringExtra("amazon.intent.extra.PLAY_INTENT_ACTION"))
        assertEquals("com.meltanix.mobile.MainActivity", signedIn.getStringExtra("amazon.intent.extra.PLAY_INTENT_CLASS"))
        assertNull(signedIn.getStringExtra("amazon.intent.extra.SIGNIN_INTENT_CLASS"))
        assertEquals("partner-7", signedIn.getStringExtra("amazon.intent.extra.PARTNER_ID"))
        assertEquals("AMC Channel", signedIn.getStringExtra("amazon.intent.extra.DISPLAY_NAME"))
        // The data extra name must be the fixed key "nid".
        assertEquals("nid", signedIn.getStringExtra("amazon.intent.extra.DATA_EXTRA_NAME"))

        // Changing the flag on the instance already registered changes the next answer without
        // rebuilding the Koin app.
        auth.signedIn = false
        val signedOut = answer()
        assertEquals("com.meltanix.amcfullepisodes", signedOut.getStringExtra("amazon.intent.extra.SIGNIN_INTENT_PACKAGE"))
        // Signed out, the play class must be missing from the reply.
        assertNull(signedOut.getStringExtra("amazon.intent.extra.PLAY_INTENT_CLASS"))
    }
}
