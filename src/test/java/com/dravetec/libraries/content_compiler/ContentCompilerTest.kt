/*
 * Tests the content compiler against a MockWebServer whose dispatcher records every request path.
 * The dispatcher answers the anonymous-token, geolocation and two feed paths, and returns 404 for
 * everything else. Setup starts Koin on the server URL, points the base config's endpoints at it,
 * allows only US, and restarts the auth library with storage aimed at the server before
 * ContentCompilerDi.init. The tests change country and the geolocation endpoint, and read paths to
 * see which services were called and in what order.
 */
package com.dravetec.libraries.content_compiler

import android.util.Base64
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.KoinServiceLocatorTest
import com.dravetec.core.base_domain.model.config.Endpoints
import com.dravetec.core.message.ErrorDescriptionException
import com.dravetec.libraries.auth.amcn.amcn.data.repository.AmcPlusAuthProvider
import com.dravetec.libraries.auth.core.di.AuthCoreExternalDefinitions
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration
import com.dravetec.libraries.content_compiler.data.models.Callback
import com.dravetec.libraries.content_compiler.di.ContentCompilerDi
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase.ContentParams
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.startKoinWithBaseUrl

/**
 * The content feeds that screens read: the content compiler, as ContentCompilerDi wires it, checks
 * the country first and then loads the screen's manifest from a local content service.
 */
@RunWith(RobolectricTestRunner::class)
class ContentCompilerTest {

    private val server = MockWebServer()
    /**
     * The country that geolocation reports; null makes the dispatcher answer with a 500 instead.
     */
    private var country: String? = "US"
    /**
     * The request paths in the order they arrived; the tests read the last one or check whether a
     * path is present.
     */
    private val paths = mutableListOf<String>()

    /**
     * A three-part token whose middle part is the shown claims in URL-safe base64 without padding
     * or line breaks. The /unauth answer returns it as both the access token and the refresh
     * token.
     */
    private val anonymous = "e30." + Base64.encodeToString(
        """{"entitlements":"unauth","exp":2000000000,"auth_type":"unauth"}""".toByteArray(),
        Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING,
    ) + ".sig"

    /**
     * A screen with two cards, nid 11 and nid 12; the first test expects exactly [11, 12] back.
     */
    private val feed = """{"data":{"type":"screen","properties":{"nid":1},"children":[
        {"type":"card","properties":{"nid":11}},{"type":"card","properties":{"nid":12}}]}}"""

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                paths += path
                return when {
                    path == "/unauth" -> MockResponse().setBody(
                        """{"status":200,"success":true,"data":{"access_token":"$anonymous","token_type":"bearer",""" +
                            """"refresh_token":"$anonymous","cache_hash":"c0","user_cache_hash":"u0"}}"""
                    )
                    // Must come before the next case. Otherwise a null country would be answered
                    // with the text null as a country instead of a 500.
                    path == "/geolocation" && country == null -> MockResponse().setResponseCode(500)
                    path == "/geolocation" -> MockResponse().setBody("""{"data":{"geolocation":"$country"}}""")
                    // endsWith matches these feeds under both /content/ and /user-manifest/, so
                    // either service can serve them.
                    path.endsWith("/amc/amc/home") || path.endsWith("/amc/amc/rows/continue") -> MockResponse().setBody(feed)
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        val app = RuntimeEnvironment.getApplication()
        startKoinWithBaseUrl(server.url("/").toString())
        KoinServiceLocator.initKoin(
            KoinServiceLocatorTest.config, KoinServiceLocatorTest.analytics, KoinServiceLocatorTest.router, app,
            KoinServiceLocatorTest.flags,
        )
        KoinServiceLocator.baseConfig.apply {
            endpoints = Endpoints(
                baseUrl = server.url("").toString().trimEnd('/'),
                compilerUrl = server.url("/content/").toString(),
                userManifestUrl = server.url("/user-manifest/").toString(),
                geolocationUrl = server.url("/geolocation").toString(),
            )
            // Only US is allowed, so the CA lookup in the last test blocks the feed.
            availableCountries = listOf("US")
        }
        // Tests before this one in the JVM started the auth library on scopes that they have
        // cancelled since: start it afresh, as the app's start does.
        AuthDiModule::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        // authUrl is the server root, so the auth library's token request is answered by the
        // /unauth case.
        AuthDiModule.init(AuthCoreExternalDefinitions(context = { app }, authProvider = { AmcPlusAuthProvider() }))
            .authStorage.saveData(
                AuthConfiguration(
                    "1.0", "device-1", "amc", "android", "phone", "amcplus",
                    authUrl = server.url("/").toString(), baseUrl = "", mvpdUrl = "", serviceId = null, serviceGroupId = null,
                )
            )
        // Runs last, after Koin, the base config and the auth storage are in place.
        ContentCompilerDi.init(app)
    }

    @After
    fun stop() {
        // Koin is stopped so that the next test's startKoinWithBaseUrl starts a new graph.
        stopKoin()
        server.shutdown()
    }

    @Test
    fun loadsAScreensFeedFromItsOwnUrlWhenTheCountryIsAvailable() {
        // execute(...).blockingGet() waits on the compiler's blocking form; the other tests use
        // the suspending invoke and its Result.
        val screen = ContentCompilerDi.contentCompilerUseCase
            .execute(ContentParams.ofContentUrl("home", screenName = "home"))
            .blockingGet()

        assertEquals("screen", screen.type)
        // nId holds each card's nid from the feed.
        assertEquals(listOf(11, 12), screen.children!!.map { it.properties!!.nId })
        // No content-paths file of the environment names the screen, so the feed's own URL is read.
        assertEquals("/content/amc/amc/home", paths.last())
        assertTrue("/geolocation" in paths)
    }

    @Test
    fun aCallbackLoadsFromTheManifestServiceOfItsTypeAndNoCountryCheckRunsWithoutItsEndpoint() = runBlocking {
        // With no geolocation endpoint, the feed is loaded without any country check.
        KoinServiceLocator.baseConfig.endpoints = KoinServiceLocator.baseConfig.endpoints.copy(geolocationUrl = null)
        // The type user-manifest selects userManifestUrl, and rows/continue is added after
        // amc/amc/, which gives the path checked below.
        val callback = Callback("user-manifest", "continue", "rows/continue", "continue-watching", null)

        val row = ContentCompilerDi.contentCompilerUseCase(ContentParams.ofCallback(callback)).getOrThrow()

        assertEquals(2, row.children!!.size)
        assertEquals("/user-manifest/amc/amc/rows/continue", paths.last())
        assertTrue("/geolocation" !in paths)
    }

    @Test
    fun aCountryOutsideTheAvailableOnesOrAFailedLookupBlocksTheFeed() = runBlocking {
        // Both calls run in turn against the same server, and country is changed between them.
        country = "CA"
        val blocked = ContentCompilerDi.contentCompilerUseCase(ContentParams.ofContentUrl("home"))
        country = null
        val failed = ContentCompilerDi.contentCompilerUseCase(ContentParams.ofContentUrl("home"))

        assertTrue(blocked.exceptionOrNull() is ErrorDescriptionException)
        // The lookup's own failure comes back as it is, not as the country error.
        assertTrue(failed.isFailure && failed.exceptionOrNull() !is ErrorDescriptionException)
        // Neither call went on to a /content/ feed request.
        assertTrue(paths.none { it.startsWith("/content/") })
    }
}
