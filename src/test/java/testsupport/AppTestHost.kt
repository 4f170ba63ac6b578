package testsupport

import android.net.Uri
import android.util.Base64
import android.webkit.WebResourceRequest
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ConfigProvider
import com.dravetec.core.di.DefaultKoinHolder
import com.dravetec.core.di.Qualifiers
import com.dravetec.libraries.auth.amcn.amcn.data.repository.AmcPlusAuthProvider
import com.dravetec.libraries.auth.core.di.AuthCoreExternalDefinitions
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.auth.mvpd.core.base.extension.MvpdAuthRepository
import com.dravetec.libraries.auth.mvpd.core.di.AuthMvpdCoreExternalDefinitions
import com.dravetec.libraries.auth.mvpd.core.di.AuthMvpdDiModule
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.mockwebserver.MockResponse
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment

/** The app's global Koin with the ConfigProvider that the API clients read: the services at [baseUrl]. */
fun startKoinWithBaseUrl(baseUrl: String) {
    startKoin {
        modules(module {
            single<ConfigProvider> {
                object : ConfigProvider {
                    override val versionCode = 1
                    override val userAgent = "test-agent"
                    override val baseUrl = baseUrl
                }
            }
        })
    }
}

/**
 * The host as the app starts the auth library: the global Koin, the app's service locator with the
 * shared remote configuration, the application scope and the dispatchers, then the auth library's
 * own Koin, which the configuration library hands the auth configuration of the local server.
 */
fun startAuthLibrary(serverUrl: String, appScope: CoroutineScope, mvpdUrl: String = "") {
    startKoinWithBaseUrl(serverUrl)
    DefaultKoinHolder.INSTANCE.setApp(koinApplication {
        modules(module {
            single { RemoteAppConfig() }
            single<CoroutineScope>(Qualifiers.applicationCoroutineScope) { appScope }
            single<CoroutineDispatcher>(Qualifiers.ioCoroutineContext) { Dispatchers.IO }
            single<CoroutineDispatcher>(Qualifiers.mainCoroutineContext) { Dispatchers.Main }
        })
    })
    AuthDiModule.init(AuthCoreExternalDefinitions(
        context = { RuntimeEnvironment.getApplication() },
        authProvider = { AmcPlusAuthProvider() },
    )).authStorage.saveData(AuthConfiguration(
        "1.0", "device-1", "amc", "android", "phone", "amcplus",
        authUrl = serverUrl, baseUrl = "", mvpdUrl = mvpdUrl, serviceId = null, serviceGroupId = null,
    ))
}

/** The auth library as above, with the MVPD service under [serverUrl], then the MVPD core for the requestor "REQ". */
fun startMvpdCore(serverUrl: String, appScope: CoroutineScope) {
    startAuthLibrary(serverUrl, appScope, mvpdUrl = serverUrl + "mvpd")
    AuthMvpdDiModule.initialize(AuthMvpdCoreExternalDefinitions(
        context = { _, _ -> RuntimeEnvironment.getApplication() },
        mvpdAuthProviderFacade = { _, _ -> MvpdAuthRepository("REQ") },
    ))
}

fun stopAuthLibrary() {
    stopKoin()
    DefaultKoinHolder.INSTANCE.setApp(null)
}

/** A token of the auth service: an unsigned JWT with the given payload. */
fun jwt(payload: String): String {
    val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
    return "e30." + Base64.encodeToString(payload.toByteArray(), flags) + ".sig"
}

/** The auth service's answer that hands out [access] and [refresh]. */
fun tokenResponse(access: String, refresh: String = access): MockResponse = MockResponse().setBody(
    """{"status":200,"success":true,"data":{"access_token":"$access","token_type":"bearer",""" +
        """"refresh_token":"$refresh","cache_hash":"c1","user_cache_hash":"u1"}}"""
)

/** A page's redirect to [url], as a web view hands it to its client. */
fun redirect(url: String) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = true
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders(): Map<String, String> = emptyMap()
}
