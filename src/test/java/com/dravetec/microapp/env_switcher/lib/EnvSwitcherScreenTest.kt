package com.dravetec.microapp.env_switcher.lib

import android.os.Looper
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.FragmentActivity
import com.dravetec.core.base_domain.model.config.Endpoints
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.di.DefaultKoinHolder
import com.dravetec.core.di.Qualifiers
import com.dravetec.core.networking.NetworkConnectionStatus
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.libraries.auth.amcn.amcn.data.repository.AmcPlusAuthProvider
import com.dravetec.libraries.auth.core.di.AuthCoreExternalDefinitions
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.configs.data.source.cache.SwitcherAppConfigStore
import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.microapp.R
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.flowOf
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The environment switcher route ("env_switcher"): the environments of the switcher configuration
 * (served by the local server) for the app's network, and the one chosen is saved through ConfigsDi.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class EnvSwitcherScreenTest {

    private val context = RuntimeEnvironment.getApplication()
    private val files = Files.createTempDirectory("screens-b-env").toFile()
    private val server = LocalServer(files).start()
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun stop() {
        appScope.cancel()
        server.stop()
        DefaultKoinHolder.INSTANCE.setApp(null)
    }

    /** Builds the screen as FragmentRouter.resolveFragment's "env_switcher" branch does (no arguments) and shows it. */
    private fun openRoute(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, EnvSwitcherFragment()).commitNow()
        return activity
    }

    @Test
    fun theServersEnvironmentsAreListedAndTheChosenOneIsSaved() {
        File(files, "switcher.json").writeText(javaClass.getResource("/screens-b/switcher.json")!!.readText()
            .replace("BASE/", server.baseUrl))
        val local = LocalAppConfig(
            tenant = "amcplus", device = "mobile", network = "amcplus", environment = "prod", isTablet = false,
            appConfigUrl = "${server.baseUrl}config/prod.json", useMockDataSource = false, buildType = "release",
            buildVersion = "1.0.0", defaultImagePlaceholderResId = 0, defaultChannelLogoResId = 0,
            deviceUUID = "device-1", countryCode = "US", platform = "android", vendor = "google",
            platformVersion = "35", applicationId = "com.meltanix.amcfullepisodes",
            mainActivityClassName = "MainActivity", composeConfig = ComposeConfig(),
        )
        // The app's service locator: settings, the configuration with the switcher's address, the
        // application scope and the network monitor.
        DefaultKoinHolder.INSTANCE.setApp(koinApplication {
            modules(module {
                single { local }
                single { RemoteAppConfig(endpoints = Endpoints(switcherConfigUrl = "${server.baseUrl}switcher.json")) }
                single<CoroutineScope>(Qualifiers.applicationCoroutineScope) { appScope }
                single<NetworkStateSource> {
                    object : NetworkStateSource {
                        override suspend fun refresh() = NetworkConnectionStatus.Connected
                        override fun observe() = flowOf<NetworkConnectionStatus>(NetworkConnectionStatus.Connected)
                    }
                }
            })
        })
        AuthDiModule.init(AuthCoreExternalDefinitions(context = { context }, authProvider = { AmcPlusAuthProvider() }))
        // The configuration library lives once per process: drop a switcher list that an earlier test saved.
        ConfigsDi.init(context)
        ConfigsDi.getKoin().get<SwitcherAppConfigStore>().clear()

        val activity = openRoute()
        val environments = activity.findViewById<RadioGroup>(R.id.env_switcher_radio_group_first)!!
        val deadline = System.currentTimeMillis() + 20_000
        while (environments.childCount == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val names = (0 until environments.childCount).map { (environments.getChildAt(it) as RadioButton).text.toString() }
        assertEquals(listOf("Prod", "QA", "Dev"), names)
        assertEquals(true, (environments.getChildAt(0) as RadioButton).isChecked)
        (environments.getChildAt(1) as RadioButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("qa", ConfigsDi.getEnvironmentId().getEnvironmentId())
        assertEquals("QA", ConfigsDi.getEnvironmentNameUseCase().getEnvironmentName())
    }
}
