/*
 * Backs an environment-switcher screen: it downloads a list of selectable environments from a
 * remote switcher config URL, merges it with the stored flags and a chromecast receiver list built
 * from local config, and publishes the result through LiveData. Dependencies come from Koin
 * through the component interface. Loading state, the model and errors are posted from a
 * background coroutine, so observers see loading turn false together with either a model or an
 * error event. The setter methods write preferences through single-purpose use cases and do not
 * reload the screen. Reinitialisation clears the preference repository before requesting the
 * Android API again.
 */
package com.dravetec.microapp.env_switcher.lib

import android.content.Context
import androidx.datastore.dataStoreFile
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.base_domain.model.config.switcher.Environment
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.environment.Environment2
import com.dravetec.core.extensions.cancelIfActive
import com.dravetec.core.networking.NetworkConnectionStatus
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.core.utils.SingleEvent
import com.dravetec.core.vm.DisposableViewModel
import com.dravetec.data.local.alexa.DynamicCapabilityReporter
import com.dravetec.domain.usecase.AndroidApiUseCase
import com.dravetec.domain.usecase.LoadSwitcherConfigEnvironmentsUseCase
import com.dravetec.domain.usecase.LoadSwitcherConfigEnvironmentsUseCase.SwitcherConfigParams
import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.dravetec.libraries.configs.domain.GetAdobeStage
import com.dravetec.libraries.configs.domain.GetDevModeFlag
import com.dravetec.libraries.configs.domain.GetEnvironmentFlag
import com.dravetec.libraries.configs.domain.GetEnvironmentName
import com.dravetec.libraries.configs.domain.SaveEnvironment
import com.dravetec.libraries.configs.domain.SetAdobeStage
import com.dravetec.libraries.configs.domain.SetDevMode
import com.dravetec.libraries.configs.domain.SetForceCompose
import com.dravetec.libraries.configs.domain.SetReceiverId
import com.dravetec.microapp.env_switcher.lib.di.EnvSwitcherComponent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.core.component.inject

internal class EnvironmentSwitcherViewModel() : DisposableViewModel(), EnvSwitcherComponent {

  private val appContext by inject<Context>()
  private val coreConfig by inject<LocalAppConfig>()
  private val baseConfig by inject<RemoteAppConfig>()
  private val configRepository by inject<PreferencesRepository>()
  private val capabilityReporter by inject<DynamicCapabilityReporter>()
  private val configFetchUseCase by inject<LoadSwitcherConfigEnvironmentsUseCase>()
  val connectionManager by inject<NetworkStateSource>()
  private val saveEnvironment by inject<SaveEnvironment>()
  private val setDevMode by inject<SetDevMode>()
  private val setAdobeStage by inject<SetAdobeStage>()
  private val setForceCompose by inject<SetForceCompose>()
  private val getDevModeFlag by inject<GetDevModeFlag>()
  private val getEnvironmentFlag by inject<GetEnvironmentFlag>()
  private val getAdobeStage by inject<GetAdobeStage>()
  private val setReceiverId by inject<SetReceiverId>()
  private val reinitUseCase by inject<AndroidApiUseCase>()
  private val getEnvironmentName by inject<GetEnvironmentName>()

  private val switcherState = MutableLiveData<EnvironmentSwitcherModel>()
  val switcherStateSource: LiveData<EnvironmentSwitcherModel> = switcherState
  private val errorState = MutableLiveData<SingleEvent<Throwable?>>()
  val errorSource: LiveData<SingleEvent<Throwable?>> = errorState
  /**
   * Starts true, so the screen shows loading until the first load either publishes or fails.
   */
  private val loadingState = MutableLiveData(true)
  val dataLoading: LiveData<Boolean> = loadingState
  /**
   * Built from the connection flow with asLiveData, so the flow is collected only while this
   * LiveData has active observers.
   */
  val networkConnectionStatus: LiveData<NetworkConnectionStatus> =
    connectionManager.observe().asLiveData()

  /**
   * Holds the running load so a new loadConfig call can cancel it, which leaves only the latest
   * request able to publish.
   */
  private var loadJob: Job? = null

  /**
   * With no switcher URL configured, nothing is launched and an error event is emitted at once;
   * otherwise the fetch runs on the IO dispatcher.
   */
  fun loadConfig() {
    baseConfig.endpoints.switcherConfigUrl?.let {
      // Uses value rather than postValue, so under LiveData rules this call must be made on the
      // main thread.
      loadingState.value = true
      loadJob?.cancelIfActive()
      loadJob = viewModelScope.launch(Dispatchers.IO) {
        val params = SwitcherConfigParams(
          configUrl = baseConfig.endpoints.switcherConfigUrl!!,
          network = coreConfig.network,
        )
        val result = configFetchUseCase(params)
        // A successful but empty list is treated the same as a failed fetch.
        val config = result.getOrNull()?.takeIf { it.isNotEmpty() }
        config?.let {
          // The flags are nullable; comparing with true below turns null into false.
          val hasOverrideReceiverId = getEnvironmentFlag.getEnvironmentFlag()
          val hasUseAdobeStage = getAdobeStage.getAdobeStage()
          val isDevModeEnabled = getDevModeFlag.getDevModeFlag()
          publishSwitcherState(
            EnvironmentSwitcherModel(
              environments = config,
              chromeCastEnvironments = buildSwitcherEntries(),
              isComposeForced = hasOverrideReceiverId == true,
              isAdobeStage = hasUseAdobeStage == true,
              isMParticleDevModeEnabled = isDevModeEnabled == true,
            ),
          )
        } ?: run {
          // Wraps the fetch failure as the cause; when the fetch succeeded with an empty list, the
          // cause is null.
          onDataNotAvailable(Exception(result.exceptionOrNull()))
        }
      }
    } ?: run {
      onDataNotAvailable(Error("Switcher config url is absent"))
    }
  }

  private suspend fun refreshRepository() {
    configRepository.clear()
  }

  /**
   * Clearing the repository comes first so the reinitialisation request runs against cleared
   * preferences; collect() only drives the flow, ignoring its values.
   */
  fun reInitApplication() {
    viewModelScope.launch {
      refreshRepository()
      reinitUseCase.requestAndroidApi(Unit).collect()
    }
  }

  fun setAdobeStageEnabled(enabled: Boolean) {
    setAdobeStage(SetAdobeStage.Params(enabled))
  }

  fun setDevModeEnabled(enabled: Boolean) {
    setDevMode(SetDevMode.Params(enabled))
  }

  fun updateConfigValues(alias: String?, name: String?, url: String?) {
    saveEnvironment(SaveEnvironment.Params(alias, name, url))
  }

  fun setForceComposeEnabled(enabled: Boolean) {
    setForceCompose(SetForceCompose.Params(enabled))
  }

  fun setOverrideValue(value: String?) {
    setReceiverId(SetReceiverId.Params(value))
  }

  fun triggerTestDirective() {
    capabilityReporter.sendTestDirective()
  }

  /**
   * Uses postValue because it is called from the IO coroutine as well as the main thread.
   */
  private fun onDataNotAvailable(error: Throwable) {
    loadingState.postValue(false)
    errorState.postValue(SingleEvent(error))
  }

  fun clearCacheDirectory() {
    // Deletes the cache directory and everything below it; the Boolean result is ignored.
    appContext.cacheDir.also(File::deleteRecursively)
  }

  fun clearDataStore() {
    appContext.dataStoreFile("").also(File::deleteRecursively)
  }

  /**
   * Returns null when no receiver ids are configured or when neither a QA nor a dev id exists, so
   * the model then carries no chromecast list. Otherwise it returns Prod, QA and Dev in that
   * order, marking as default the entry whose id equals the stored environment name; for example,
   * when the stored value equals the QA id, only the QA entry has isDefault true.
   */
  private fun buildSwitcherEntries(): List<Environment>? {
    val receiverIds = coreConfig.receiverAppId ?: return null
    val overrideReceiverId = getEnvironmentName.getEnvironmentName()
    return if (receiverIds.qaReceiverId != null || receiverIds.devReceiverId != null) {
      val repoEntry = Environment(
        name = Environment2.Prod.name,
        value = receiverIds.prodReceiverId,
        alias = Environment2.Prod.name,
        // Prod counts as selected while no receiver id override is stored
        isDefault = overrideReceiverId?.let { it == receiverIds.prodReceiverId } ?: true,
      )
      val qaEntry = Environment(
        name = Environment2.Qa.name,
        value = receiverIds.qaReceiverId,
        alias = Environment2.Qa.name,
        isDefault = overrideReceiverId == receiverIds.qaReceiverId,
      )
      val devEntry = Environment(
        name = Environment2.Dev.name,
        value = receiverIds.devReceiverId,
        alias = Environment2.Dev.name,
        isDefault = overrideReceiverId == receiverIds.devReceiverId,
      )
      listOf(repoEntry, qaEntry, devEntry)
    } else {
      null
    }
  }

  /**
   * Posts loading false before the model, so an observer reacting to the model never still sees
   * loading true.
   */
  private fun publishSwitcherState(model: EnvironmentSwitcherModel) {
    loadingState.postValue(false)
    switcherState.postValue(model)
  }
}
