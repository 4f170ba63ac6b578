package com.dravetec.microapp

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dravetec.components.noStyles
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.KoinServiceLocatorTest
import com.dravetec.core.base_domain.model.config.ChannelConfig
import com.dravetec.core.base_domain.model.config.Endpoints
import com.dravetec.core.base_domain.model.config.Labels
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.base_domain.model.Extras
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.data.DataInitializer
import com.dravetec.data.log.LogStateProvider
import com.dravetec.libraries.auth.amcn.amcn.data.repository.AmcPlusAuthProvider
import com.dravetec.libraries.auth.core.di.AuthCoreExternalDefinitions
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration
import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.libraries.content_compiler.di.ContentCompilerDi
import localserver.LocalServer
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import testsupport.AppHost
import testsupport.startKoinWithBaseUrl
import java.io.File

/**
 * What the app starts before its screens, for the screens' tests: the app's service locator, the
 * sign-in and configuration libraries, the content compiler and the data layer, over the local
 * server on src/test/resources/browse, or the folder that start names (feeds under
 * content/amc/amc/, the anonymous token at unauth, the recently watched items at bookmarks).
 */
object ScreensHost {
    val styles = noStyles
    private val servers = mutableMapOf<String, LocalServer>()

    /** The screens each route opened, as "screen contentUrl", in order. */
    val opened = mutableListOf<String>()

    /** The app's router as the screens reach it through the service locator; it records each route. */
    private val router = object : FragmentRouter() {
        override fun resolveFragment(
            screenName: String, contentUrl: String?, contentId: String?, extras: Extras?, isModal: Boolean?,
            screenDesignType: String?, microAppType: String?,
        ): Fragment? {
            opened += "$screenName $contentUrl"
            return null
        }
    }

    fun start(folder: String = "browse") {
        val server = servers.getOrPut(folder) { LocalServer(File(javaClass.getResource("/$folder/unauth")!!.toURI()).parentFile).start() }
        opened.clear()
        val app = RuntimeEnvironment.getApplication()
        stopKoin()
        startKoinWithBaseUrl(server.baseUrl)
        KoinServiceLocator.initKoin(
            KoinServiceLocatorTest.config, KoinServiceLocatorTest.analytics, router, app,
            KoinServiceLocatorTest.flags,
        )
        KoinServiceLocator.baseConfig.apply {
            // the recently watched items come from the bookmark service (the folder's file "bookmarks")
            endpoints = Endpoints(
                baseUrl = server.baseUrl.trimEnd('/'), compilerUrl = server.baseUrl + "content/",
                bookmarkServiceUrl = server.baseUrl + "bookmarks/",
            )
            channel = ChannelConfig(networkBranding = Labels(placeholders = Placeholders(poster = "", wide = "")))
        }
        // Tests before these ones in the JVM started the auth library on scopes that they have
        // cancelled since: start it afresh, as the app's start does.
        AuthDiModule::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        AuthDiModule.init(AuthCoreExternalDefinitions(context = { app }, authProvider = { AmcPlusAuthProvider() }))
            .authStorage.saveData(
                AuthConfiguration(
                    "1.0", "device-1", "amc", "android", "phone", "amcplus",
                    authUrl = server.baseUrl, baseUrl = "", mvpdUrl = "", serviceId = null, serviceGroupId = null,
                )
            )
        ConfigsDi.init(app)
        ContentCompilerDi.init(app)
        DataInitializer.initialize(app, LogStateProvider(ConfigsDi.getConfigRepository(), KoinServiceLocator.ioDispatcherScope, app))
    }

    /** Hosts [fragment] in an activity, as CcpaConsentScreenTest does. */
    fun host(fragment: Fragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    /** Runs the main looper until [done] holds (the feeds load on background threads). */
    fun idleUntil(done: () -> Boolean) = AppHost.idleUntil(done)

    /** The texts shown under [view], in layout order. */
    fun texts(view: View): List<String> = AppHost.texts(view)

    /** The first list under [view]. */
    fun recycler(view: View): RecyclerView? = AppHost.recycler(view)
}
