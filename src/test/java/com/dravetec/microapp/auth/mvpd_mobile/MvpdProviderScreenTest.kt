package com.dravetec.microapp.auth.mvpd_mobile

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.activity.BaseWebViewActivity
import com.dravetec.components.ComponentIds
import com.dravetec.components.topBar.TopBar
import com.dravetec.core.auth.model2.TveMvpdUser
import com.dravetec.core.auth.model2.UnAuthUser
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.auth.mvpd.sdk.presenter.MvpdWebSignInActivity
import com.dravetec.microapp.auth.mvpd_mobile.fragments.MvpdProviderFragment
import com.meltanix.mobile.FragmentRouter
import com.meltanix.mobile.MobileAppClass
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.AppHost
import testsupport.assertApart
import testsupport.onFirstScreen
import testsupport.redirect
import testsupport.shownTexts
import java.io.File
import java.time.Duration

/**
 * The route "auth" in the app: the TV providers, a search among them, and the sign-in with one on
 * its page through the TV-provider SDK's stand-in, whose server signs the user in once the page has
 * been shown (as in MvpdSignInTest), after which the screen closes; the app's configuration, page,
 * provider details, logo and the token's swap and refresh come from the local server. Signed in, the
 * navigation's top bar shows the provider's logo within a bar's height, above the tab's screen, and the
 * settings header shows the provider's image beside its sign-out button.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class MvpdProviderScreenTest {

    @Test
    fun theProvidersShowASearchFiltersThemAndATappedOneSignsIn() {
        // the provider's logo at its 120 px address, a real picture wider than tall
        AppHost.picture("logo.png", 300, 120)
        val activity = AppHost.launch()
        val fragment = AppHost.open(activity, FragmentRouter.Screen.AuthScreen.route, "providers") as MvpdProviderFragment
        val allProviders = { lists(fragment.requireView()).last() }
        AppHost.idleUntil { allProviders().childCount == 2 }

        // the page's details, the preferred provider as a logo card, every provider by name
        val texts = AppHost.texts(fragment.requireView())
        assertTrue(texts.toString(), texts.containsAll(listOf("Choose your TV provider", "Sign in to watch live")))
        assertApart(shownTexts(fragment.requireView()))
        assertEquals(1, lists(fragment.requireView()).first().adapter!!.itemCount)
        assertEquals(listOf("Cable Co", "Dish Net"), AppHost.texts(allProviders()))

        val search = views(fragment.requireView()).filterIsInstance<EditText>().single()
        search.setText("dish")
        typingPause()
        AppHost.idleUntil { AppHost.texts(allProviders()) == listOf("Dish Net") }
        assertEquals(listOf("Dish Net"), AppHost.texts(allProviders()))

        // a tapped provider opens its page; back from it, the user is signed in with it
        search.setText("cable")
        typingPause()
        AppHost.idleUntil { AppHost.texts(allProviders()) == listOf("Cable Co") }
        views(allProviders().getChildAt(0)).first { it.hasOnClickListeners() }.performClick()
        var page: Intent? = null
        AppHost.idleUntil { shadowOf(activity.application).nextStartedActivity?.also { page = it } != null }
        assertEquals(MvpdWebSignInActivity::class.java.name, page!!.component!!.className)
        assertTrue(page!!.getStringExtra(BaseWebViewActivity.EXTRA_URL)!!.contains("mvpd_id=Cable"))
        signedInOnPage = true
        val signInPage = Robolectric.buildActivity(MvpdWebSignInActivity::class.java, page).setup().get()
        signInPage.webViewClient.shouldOverrideUrlLoading(signInPage.webView, redirect("adobepass://android.app/done"))

        // signed in, the screen closes: back to the navigation, where the sign-in started
        AppHost.idleUntil { !fragment.isAdded }
        assertEquals(FragmentRouter.Screen.NavigationScreen.route, AppHost.shown(activity).tag)
        val user = runBlocking { withTimeout(10_000) { AuthDiModule.authManager.observeState().first { it !is UnAuthUser } } }
        assertEquals("Cable", (user as TveMvpdUser).mvpd)
        assertEquals("Cable Co", user.mvpdProviderName)

        // the navigation's top bar shows the provider's logo in place of Sign In, and keeps a bar's height:
        // the home tab's feed below it still shows its texts
        val navigation = activity.supportFragmentManager.findFragmentByTag("navigation")!!.requireView()
        val topBar = navigation.findViewWithTag<TopBar>("top_bar")
        val logo = topBar.findViewById<ImageView>(ComponentIds.routeImage)!!
        AppHost.idleUntil { logo.drawable is BitmapDrawable && !topBar.isLayoutRequested }
        assertTrue(logo.isVisible && logo.drawable is BitmapDrawable)
        assertEquals(emptyList<String>(), AppHost.texts(topBar))
        assertTrue("the top bar is ${topBar.height} px tall", topBar.height <= 56 * activity.resources.displayMetrics.density)
        assertEquals(listOf("The Night Shift", "Low Tide"), onFirstScreen(shownTexts(navigation)))

        // signed in, the settings header shows the provider's image beside "Leave Provider", not over it
        val settings = AppHost.open(activity, FragmentRouter.Screen.SettingsScreen.route, "settings/main").requireView()
        val leave = settings.findViewWithTag<View>("settings_auth_button")
        AppHost.idleUntil { AppHost.texts(leave) == listOf("Leave Provider") && !settings.isLayoutRequested }
        assertEquals(listOf("Leave Provider"), AppHost.texts(leave))
        assertApart(listOf(settings.findViewById<View>(com.dravetec.microapp.R.id.image)!!) + shownTexts(leave))
    }

    /** The search reports what was typed once typing has paused (300 ms). */
    private fun typingPause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun lists(view: View) = views(view).filterIsInstance<RecyclerView>()

    companion object {
        /** The TV-provider service: its providers, and the user's sign-in once the provider's page has been shown. */
        private val tvProviders = MockWebServer()
        @Volatile private var signedInOnPage = false

        @BeforeClass
        @JvmStatic
        fun serve() {
            tvProviders.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    val path = request.path!!
                    return when {
                        path.startsWith("/config/AMC") -> MockResponse().setBody("""{"mvpds":[{"id":"Cable","displayName":"Cable Co"}]}""")
                        path.startsWith("/authenticate/token") && signedInOnPage ->
                            MockResponse().setBody("""{"userID":"user-1","upstreamUserID":"up-1","mvpd":"Cable","hba_status":"true"}""")
                        path.startsWith("/authorize") && signedInOnPage -> MockResponse().setBody("media-token")
                        path.startsWith("/mvpd/?") -> MockResponse().setBody(
                            """{"success":true,"data":[{"shortname":"Dish","display_name":"Dish Net","weblink_url":{}},""" +
                                """{"shortname":"Cable","display_name":"Cable Co","preferred_provider":true,"weblink_url":{}}]}"""
                        )
                        else -> MockResponse().setResponseCode(404)
                    }
                }
            }
            tvProviders.start()
            System.setProperty("adobepass.server.url", tvProviders.url("/").toString())
            System.setProperty("mvpd.providersUrl", tvProviders.url("/mvpd/").toString())
            AppHost.serve("auth")
            File(AppHost.data, "provider.json").run { writeText(readText().replace("http://LOGO/", AppHost.baseUrl)) }
        }

        @AfterClass
        @JvmStatic
        fun stop() = tvProviders.shutdown()
    }
}
