package com.meltanix.mobile

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.routing.NavigationAction
import com.dravetec.core.utils.DateFormatter
import com.dravetec.libraries.epg.data.sync.RequestEpgDataWork
import com.dravetec.microapp.splash.ActivityRouterFactory
import com.dravetec.microapp.splash.SplashListener
import com.meltanix.amcfullepisodes.R
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The current app's start: shows the splash route, loads the configuration through MainViewModel,
 * then shows the navigation route, and every screen that a route names, through the app's router.
 */
class MainActivity : AppCompatActivity() {

    val splashViewModel by lazy(SplashViewModelInjector(this, null, null, null))
    val mainViewModel by lazy(MainViewModelInjector(this, null, null, null))
    val router by lazy(RoutingInjector(this, null, null))
    val analytics by lazy(AnalyticsInjector(this, null, null))
    val config by lazy(ConfigInjector(this, null, null))
    val amcnResources by lazy(ResourcesInjector(this, null, null))
    val utils by lazy(UtilsInjector(this, null, null))
    val castingManager by lazy(CastingInjector(this, null, null))

    var splashListener: SplashListener? = null

    private var errorDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mobile_main_activity)
        castingManager.initialize(this)
        router.initFullScreenContainer(supportFragmentManager, R.id.main_fragment_container)
        // The router form of the splash: it opens the splash route in the full-screen container.
        splashListener = ActivityRouterFactory.createRouter(this, useScreenHandler = false)
        if (savedInstanceState == null) {
            splashListener?.onSplashFinished()
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) { observeSplashStateJob() }
        }
        mainViewModel.configLiveData.observe(this, FunctionObserver { onConfigLoaded(it as RemoteAppConfig?) })
        mainViewModel.errorMessageLiveData.observe(this, FunctionObserver { onError(it as String?) })
        mainViewModel.navigationTriggerLiveData.observe(this, FunctionObserver { it?.let { openDeepLinks() } })
    }

    override fun onResume() {
        super.onResume()
        castingManager.onResume()
        mainViewModel.checkAuth()
    }

    override fun onPause() {
        super.onPause()
        castingManager.onPause()
    }

    private fun onConfigLoaded(config: RemoteAppConfig?) {
        if (config == null) return
        errorDialog?.dismiss()
        mainViewModel.resetConfigState()
        // Loading has finished: the navigation, built from the configuration's navigation
        // manifest, replaces the splash.
        router.openFullScreen(
            FragmentRouter.Screen.NavigationScreen.route,
            config.endpoints.manifestUrl,
            NavigationAction.ClearAndReplace,
        )
        // The link that started the app loads its content once the configuration names the hosts.
        intent?.dataString?.let { mainViewModel.handleDeepLink(it) }
        intent?.data = null
        // The TV guide syncs today's and tomorrow's programmes from the server that the configuration names.
        val day = { offset: Long -> DateFormatter.formatTime(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(offset), "yyyy-MM-dd", Locale.US) }
        WorkManager.getInstance(this).enqueue(
            OneTimeWorkRequestBuilder<RequestEpgDataWork>().setInputData(workDataOf("start_date" to day(0), "end_date" to day(1))).build(),
        )
    }

    private fun onError(message: String?) {
        if (message == null) return
        errorDialog?.dismiss()
        errorDialog = AlertDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.start_retry) { _, _ -> mainViewModel.reload() }
            .show()
    }

    /** Opens the screen that the last deep link names, above what shows. */
    private fun openDeepLinks() {
        val deepLink = KoinServiceLocator.routing.deeplinks?.firstOrNull() ?: return
        router.openFullScreen(
            deepLink.microAppType,
            deepLink.endpoint,
            contentId = deepLink.contentId,
            screenDesignType = deepLink.screenDesignType,
            extras = deepLink.extras,
        )
    }
}
