package com.dravetec.libraries.auth.core

import android.webkit.WebViewClient
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.auth.model2.AuthBase
import com.dravetec.core.auth.model2.AuthProviderType
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.core.auth.model2.UnAuthUser
import com.dravetec.libraries.auth.core.data.auth_provider.ThirdPartyAuthProvider
import com.dravetec.libraries.auth.core.presentation.WebAuthenticationActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A third-party web sign-in screen: a failed sign-in closes it. */
@RunWith(RobolectricTestRunner::class)
class WebSignInScreenTest {

    class PartnerSignInActivity : WebAuthenticationActivity() {
        override val webViewClient = WebViewClient()
        override fun getAuthProvider(): ThirdPartyAuthProvider = object : ThirdPartyAuthProvider {
            override val provider = AuthProviderType.AMCN
            override fun clearSession(m15AuthIdentity: M15AuthIdentity, amcnToken: AmcnToken) = Result.failure<M15AuthSession>(IllegalStateException())
            override suspend fun getSessionState(m15AuthIdentity: M15AuthIdentity) = Result.failure<UnAuthUser>(IllegalStateException())
            override suspend fun signIn(authBase: AuthBase, amcnToken: AmcnToken) = Result.failure<M15AuthIdentity>(IllegalStateException())
            override suspend fun updateProfile(m15AuthSession: M15AuthSession) = Result.success(m15AuthSession)
            override fun validateSession(m15AuthIdentity: M15AuthIdentity) = Result.success(emptyMap<String, String>())
        }
    }

    @Test
    fun aFailedSignInClosesTheScreen() {
        val screen = Robolectric.buildActivity(PartnerSignInActivity::class.java).setup().get()
        assertFalse(screen.isFinishing)

        screen.failAuthentication()

        assertTrue(screen.isFinishing)
    }
}
