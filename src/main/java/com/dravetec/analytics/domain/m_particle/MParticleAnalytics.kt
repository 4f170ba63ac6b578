/*
 * Reports app analytics to mParticle and keeps the mParticle identity in step with the app's
 * sign-in state. initMParticle must run first because it starts the SDK and registers the identify
 * callback. configsAndAuthLoaded must also arrive, because refreshUserState acts only when both
 * configsLoaded and identityReady are set. Sign-in data comes from userState, a StateFlow mapped
 * from the auth repository, whose "none" defaults decide whether the mParticle user is modified,
 * logged in or logged out. Each overridden event hook calls the base class, then on the injected
 * scope and dispatcher builds a string map with buildAnalyticsParams, adds the event's fields and
 * logs it through the MParticle singleton.
 */
package com.dravetec.analytics.domain.m_particle

import android.annotation.SuppressLint
import android.content.Context
import com.dravetec.core.di.KoinAware
import com.dravetec.core.analytics.AnalyticsWrapper
import com.dravetec.core.analytics.event_bus.MParticleEventBus
import com.dravetec.core.analytics.event_bus.events.MParticleUserIdEvent
import com.dravetec.core.analytics.event_bus.events.SessionUuidEvent
import com.dravetec.core.analytics.model.ActionType
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.ClickType
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.extensions.isFireTv
import com.dravetec.core.auth.model2.AmcPlusMvpdUser
import com.dravetec.core.auth.model2.AmcPlusNativeUser
import com.dravetec.core.auth.model2.TveMvpdUser
import com.dravetec.core.auth.model2.UnAuthUser
import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import com.mparticle.MParticle
import com.mparticle.MParticleOptions
import com.mparticle.identity.AliasRequest
import com.mparticle.identity.BaseIdentityTask
import com.mparticle.identity.IdentityApiRequest
import com.mparticle.identity.MParticleUser
import java.util.Calendar
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * The optional config goes straight to AnalyticsWrapper; the Koin fields below are resolved lazily
 * on first use.
 */
class MParticleAnalytics(config: AnalyticsWrapper? = null) : AnalyticsWrapper(config), KoinAware {
    private val configRepository: LocalAppConfig by inject()
    private val appConfig: RemoteAppConfig by inject()
    private val authRepository: AuthRepository by inject()
    private val eventBus: MParticleEventBus by inject()
    /**
     * The dispatcher and the scope are both qualified by the simple class name, so Koin must
     * register them under that name; every launch in this class uses this pair.
     */
    private val dispatcher: CoroutineDispatcher by inject(named(MParticleAnalytics::class.java.simpleName))
    private val mainScope: CoroutineScope by inject(named(MParticleAnalytics::class.java.simpleName))

    /**
     * Page context from the last screenViewEvent, used as fallback url and page_type in later
     * events and as the last_url and last_page_type attributes; reported as "none" while null.
     */
    private var lastUrl: String? = null
    private var pageType: String? = null

    /**
     * Reads the current userState snapshot, so before the auth flow emits it returns the default
     * listOf("unauth").
     */
    fun getEntitlements(): List<String> = userState.value.entitlements

    fun toMParticleEnvironment(isDevelopment: Boolean): MParticle.Environment =
        if (isDevelopment) MParticle.Environment.Development else MParticle.Environment.Production

    /**
     * Identity for MVPD login and modify: the customer id is the MVPD user id and Other2 is the
     * upstream id; both are "none" when the session has no MVPD part.
     */
    private fun buildIdentityRequest(): IdentityApiRequest {
        return IdentityApiRequest.withEmptyUser()
            .customerId(userState.value.mvpdUserId)
            .userIdentity(MParticle.IdentityType.Other2, userState.value.mvpdUpstreamUserId)
            .build()
    }

    /**
     * Member extensions on nullable receivers take precedence over the standard Any?.toString(),
     * so in this class a null number prints as "-1", e.g. a null row gives row=-1; non-null values
     * keep their normal text.
     */
    private fun <T : Number?> T?.toString(): String = this?.toString() ?: "-1"

    /**
     * Same rule for nullable strings: null becomes "none", the sentinel the rest of this class
     * checks for.
     */
    private fun String?.toString(): String = this ?: "none"

    /**
     * Standard list text of the entitlements, e.g. "[unauth]" for the default; used for the
     * auth_state event parameter, while user attributes receive the list itself.
     */
    private fun getAuthStateString(): String =
        userState.value.entitlements.toString()

    /**
     * Configures and starts the SDK and returns this for chaining. It must run before anything
     * else has an effect, since every later call goes through MParticle.getInstance() and is
     * skipped while that is null.
     */
    @SuppressLint("MParticleInitialization")
    fun initMParticle(
        applicationContext: Context,
        mParticleCredentials: MParticleCredentials,
        isDevelopment: Boolean,
        dataPlanId: String? = null,
        dataPlanVersion: Int? = null,
        onAttributionCompleteListener: AttributionListener? = null,
        debug: InitCallback? = null,
    ): MParticleAnalytics {
        // get the MParticleOptions builder
        val mParticleOptions = MParticleOptions.builder(applicationContext)
            .credentials(
                mParticleCredentials.key,
                mParticleCredentials.secret,
            )

        // This identify success listener is the only place identityReady becomes true, which
        // unblocks refreshUserState.
        val identifyTask =
            BaseIdentityTask().addSuccessListener {
                // Successful network request
                onIdentitySuccess()
            }

        mParticleOptions.environment(toMParticleEnvironment(isDevelopment))
            .dataplan(dataPlanId, dataPlanVersion)
            .identifyTask(identifyTask)
            .attributionListener(onAttributionCompleteListener)

        val currentPackageManager = applicationContext.packageManager

        // The operating system reported to mParticle is FIRE_OS when the package manager
        // identifies a Fire TV device, otherwise ANDROID.
        if (currentPackageManager.isFireTv()) {
            mParticleOptions.operatingSystem(MParticle.OperatingSystem.FIRE_OS)
        } else {
            mParticleOptions.operatingSystem(MParticle.OperatingSystem.ANDROID)
        }

        // Development builds get an upload interval of 1 instead of the SDK default, so events are
        // sent sooner.
        if (isDevelopment) {
            mParticleOptions.uploadInterval(1)
        }

        // Options are built only after every setting above is applied. After start, an identity
        // state listener re-posts the user id and session UUID on each identity change.
        val mParticleConfig = mParticleOptions.build()
        // set the mParticleOptions object to use its configuration options
        MParticle.start(mParticleConfig)

        // Get the singleton instance of MParticle
        MParticle.getInstance()?.Identity()?.addIdentityStateListener { _, _ ->
            onIdentityStateChanged()
        }
        AppLogger.debug(this::class.java.simpleName, "::initMParticle success")
        return this
    }

    /**
     * Copies the previous user's attributes onto the new user, then asks mParticle to alias the
     * previous MPID to the new one.
     */
    private fun aliasUsers(
        previousUser: MParticleUser?,
        updatedUser: MParticleUser,
    ) {
        AppLogger.info(this::class.java.simpleName, "Preparing user aliasing request.")
        previousUser?.let { updatedUser.setUserAttributes(it.userAttributes) }
        // The alias window runs from two calendar months before now up to the current millisecond.
        val cal: Calendar = Calendar.getInstance()
        cal.add(Calendar.MONTH, -2)
        val endDate = System.currentTimeMillis()
        val startDate = cal.getTimeInMillis()
        // With no previous user the source MPID is 0.
        val request: AliasRequest =
            AliasRequest.Builder()
                .sourceMpid(previousUser?.id ?: 0)
                .destinationMpid(updatedUser.id)
                .startTime(startDate)
                .endTime(endDate)
                .build()

        // The Boolean result is only logged; it is null when the SDK has not been started.
        val aliasTask: Boolean? = MParticle.getInstance()?.Identity()?.aliasUsers(request)
        AppLogger.debug(this::class.java.simpleName, "User alias request successful - $aliasTask")
    }

    /**
     * Publishes the current MPID and session UUID on the event bus; each post is skipped when the
     * user or the session is absent.
     */
    private fun sendIdentityEvents() {
        MParticle.getInstance()?.Identity()?.currentUser?.let { user ->
            eventBus.post(MParticleUserIdEvent(user.id))
        }
        MParticle.getInstance()?.currentSession?.let { session ->
            eventBus.post(SessionUuidEvent(session.sessionUUID))
        }
    }

    /**
     * Order matters: identityReady must be set before refreshUserState, which otherwise returns
     * without doing anything.
     */
    private fun onIdentitySuccess() {
        identityReady = true
        sendIdentityEvents()
        refreshUserState()
    }

    /**
     * Identity changes only republish the ids; they do not run refreshUserState again.
     */
    private fun onIdentityStateChanged() {
        sendIdentityEvents()
    }

    /**
     * False for TveMvpdUser and UnAuthUser sessions, which keep both amcPlus defaults of "none";
     * gates aliasing after an MVPD login.
     */
    private fun hasValidIds() = userState.value.amcPlusProfileId != "none" && userState.value.amcPlusUserId != "none"

    /**
     * Merges page context, config values and userState ids into the current user's existing
     * attribute map and writes it back; nothing happens without a current user.
     */
    private fun updateUserAttributes() {
        MParticle.getInstance()?.Identity()?.currentUser?.let { user ->
            val attributes = user.userAttributes

            attributes["ga_uid"] = configRepository.getDeviceUUID()
            attributes["last_url"] = lastUrl.toString()
            attributes["last_page_type"] = pageType.toString()
            attributes["platform"] = configRepository.getPlatform()
            attributes["service"] = appConfig.channel?.serviceId
            attributes["network"] = configRepository.getNetwork()
            // Flag keys are built from values, e.g. network "x" and platform "y" add on_x=1 and
            // on_y=1; keys from earlier values are not removed here.
            attributes["on_${configRepository.getNetwork()}"] = 1
            attributes["on_${configRepository.getPlatform()}"] = 1
            attributes["cable_provider"] = userState.value.mvpdName
            attributes["account_id"] = userState.value.amcPlusUserId
            attributes["profile_id"] = userState.value.amcPlusProfileId

            user.setUserAttributes(attributes)
            // auth_state is stored as a list attribute, unlike the bracketed string used in event
            // parameters.
            user.setUserAttributeList("auth_state", getEntitlements())

            AppLogger.debug(this::class.java.simpleName, "::updateUserAttributes $attributes")
        }
    }

    /**
     * Sets the flag on the class dispatcher and retries the refresh; whichever of this call and
     * the identify success comes second triggers the actual identity sync.
     */
    override fun configsAndAuthLoaded() {
        super.configsAndAuthLoaded()
        mainScope.launch(dispatcher) {
            configsLoaded = true
            refreshUserState()
        }
    }

    // Re-identifies the mParticle user when its id matches neither the MVPD nor the AMC+ id
    private fun refreshUserState() {
        // Both flags must be set. The MPID becomes text ("null" without a user) and is compared
        // with the ids, whose "none" sentinel has been turned into null.
        if (configsLoaded && identityReady) {
            val currentUser = MParticle.getInstance()?.Identity()?.currentUser

            var mvpd: String? = userState.value.mvpdUserId
            mvpd = mvpd.takeIf { it != "none" }
            var amcplus: String? = userState.value.amcPlusUserId
            amcplus = amcplus.takeIf { it != "none" }

            val selectedIds = "${currentUser?.id}"

            // The when takes the first case that matches. With only an MVPD id and a logged-in or
            // absent user, it sends a modify; with an amcPlus id, a modify using the amcPlus
            // request. With no ids and a logged-in user it logs out; with a user who is not logged
            // in, it calls mvpdLogin(ACTIVE) or amcnLogin(null). Example: mvpd "abc", no amcPlus
            // id, logged-in MPID 42, so "42" matches neither id and a modify is sent.
            if ((selectedIds != mvpd && selectedIds != amcplus)) {
                when {
                    // currentUser?.isLoggedIn != false also holds when there is no current user.
                    mvpd != null && amcplus == null && selectedIds != mvpd && currentUser?.isLoggedIn != false -> sendMvpdModifyEvent()
                    amcplus != null && selectedIds != amcplus && currentUser?.isLoggedIn != false -> sendAmcnModifyEvent()
                    mvpd == null && amcplus == null && currentUser != null && currentUser.isLoggedIn -> logout()
                    mvpd != null && amcplus == null && currentUser != null && !currentUser.isLoggedIn -> {
                        mvpdLogin(ActionType.ACTIVE)
                    }

                    amcplus != null && currentUser != null && !currentUser.isLoggedIn -> amcnLogin(null)
                }
            }
        }
    }

    /**
     * Replaces the current user's identities with the MVPD ids. Attributes are rewritten only
     * after the modify succeeds, relaunched on the class dispatcher.
     */
    private fun sendMvpdModifyEvent() {
        mainScope.launch(dispatcher) {
            MParticle.getInstance()?.Identity()?.modify(buildIdentityRequest())
                ?.addSuccessListener { result ->
                    mainScope.launch(dispatcher) {
                        updateUserAttributes()
                    }
                }
        }
    }

    /**
     * Same as the MVPD variant, but with the amcPlus ids and no email.
     */
    private fun sendAmcnModifyEvent() {
        mainScope.launch(dispatcher) {
            MParticle.getInstance()?.Identity()?.modify(buildEmailRequest(null))
                ?.addSuccessListener { result ->
                    mainScope.launch(dispatcher) {
                        updateUserAttributes()
                    }
                }
        }
    }

    /**
     * Event data is built before the login request, so it reflects state at call time. After login
     * succeeds, attributes are updated, ACCOUNT_SIGN_IN is logged, and the previous user is
     * aliased unconditionally, unlike in mvpdLogin.
     */
    override fun amcnLogin(accountEmail: String?) {
        super.amcnLogin(accountEmail)
        mainScope.launch(dispatcher) {
            val data = buildAnalyticsParams()
            accountEmail?.let { email ->
                data["account_email"] = email
            }
            MParticle.getInstance()?.Identity()?.login(buildEmailRequest(accountEmail))
                ?.addSuccessListener { result ->
                    mainScope.launch(dispatcher) {
                        updateUserAttributes()
                        MParticle.getInstance()?.logEvent(MParticleEvent.ACCOUNT_SIGN_IN.getMPEvent(data))
                        val previousUser = result.previousUser
                        val updatedUser = result.user
                        aliasUsers(previousUser, updatedUser)
                    }
                }
        }
    }

    /**
     * amcPlus identity: the customer id is the amcPlus user id, Other2 is the profile id, and the
     * email is added when given.
     */
    private fun buildEmailRequest(email: String?): IdentityApiRequest {
        return IdentityApiRequest.withEmptyUser()
            .customerId(userState.value.amcPlusUserId)
            .userIdentity(MParticle.IdentityType.Other2, userState.value.amcPlusProfileId)
            .email(email)
            .build()
    }

    /**
     * Called from refreshUserState when no id remains, and from mvpdLogout.
     */
    private fun logout() {
        MParticle.getInstance()?.Identity()?.logout()
    }

    /**
     * An action other than VIDEO_PLAY or SIGN_IN_BUTTON only logs a warning; the event is still
     * sent with that action's name as label.
     */
    override fun mvpdPrompt(action: ActionType) {
        super.mvpdPrompt(action)
        mainScope.launch(dispatcher) {
            if (!setOf(ActionType.VIDEO_PLAY, ActionType.SIGN_IN_BUTTON).containsAction(action)) {
                AppLogger.warn(CoroutineScope::class.java.simpleName, "$action not allowed for mvpdPrompt")
            }
            val data = buildAnalyticsParams().apply {
                put("label", action.actionName)
            }
            MParticle.getInstance()?.logEvent(MParticleEvent.MVPD_PROMPT.getMPEvent(data))
        }
    }

    /**
     * Disallowed actions only warn. Inside the success listener, MVPD_LOGIN is built after
     * updateUserAttributes with adobe_id and label, and aliasing runs only when hasValidIds holds.
     */
    override fun mvpdLogin(action: ActionType) {
        super.mvpdLogin(action)
        mainScope.launch(dispatcher) {
            if (!setOf(ActionType.ACTIVE, ActionType.TEMP_PASS, ActionType.SSO).containsAction(action)) {
                AppLogger.warn(CoroutineScope::class.java.simpleName, "$action not allowed for mvpdLogin")
            }

            MParticle.getInstance()?.Identity()?.login(buildIdentityRequest())
                ?.addSuccessListener { result ->
                    mainScope.launch(dispatcher) {
                        updateUserAttributes()
                        val data = buildAnalyticsParams()
                        data["adobe_id"] = userState.value.mvpdUserId
                        data["label"] = action.actionName
                        // final login event after user attribute change is complete
                        MParticle.getInstance()?.logEvent(MParticleEvent.MVPD_LOGIN.getMPEvent(data))

                        if (hasValidIds()) {
                            val previousUser = result.previousUser
                            val updatedUser = result.user
                            aliasUsers(previousUser, updatedUser)
                        }
                    }
                }
        }
    }

    /**
     * The MVPD_LOGOUT event is logged before the identity logout is requested.
     */
    override fun mvpdLogout(action: ActionType) {
        super.mvpdLogout(action)
        mainScope.launch(dispatcher) {
            if (!setOf(ActionType.ACTIVE, ActionType.TEMP_PASS, ActionType.PASSIVE).containsAction(action)) {
                AppLogger.warn(CoroutineScope::class.java.simpleName, "$action not allowed for mvpdLogout")
            }
            val data = buildAnalyticsParams().apply {
                put("label", action.actionName)
            }
            MParticle.getInstance()?.logEvent(MParticleEvent.MVPD_LOGOUT.getMPEvent(data))
            logout()
        }
    }

    /**
     * setPageContext runs first, so updateUserAttributes and the fallbacks in buildAnalyticsParams
     * see this screen's url and page type. The screen name is the explicit page type, else the one
     * in params, else "none".
     */
    override fun screenViewEvent(params: AnalyticsMetadataModel?, pageType: String?) {
        super.screenViewEvent(params, pageType)
        mainScope.launch(dispatcher) {
            setPageContext(params, pageType)
            updateUserAttributes()
            val data = buildAnalyticsParams(params)
            addContentFields(params, data)

            MParticle.getInstance()?.logScreen(pageType ?: params?.pageType.toString(), data)
        }
    }

    /**
     * A single call can log both LIST_INTERACT and NAV_INTERACT; a null isNavInteract counts as
     * false.
     */
    override fun focusStayDelay(
        metadata: AnalyticsMetadataModel,
        isFromList: Boolean,
        rowIndex: Int?,
        colIndex: Int?,
    ) {
        super.focusStayDelay(metadata, isFromList, rowIndex, colIndex)
        mainScope.launch(dispatcher) {
            if (isFromList) {
                logListInteract(metadata, rowIndex, colIndex)
            }
            if (metadata.isNavInteract == true) {
                logNavInteract(metadata, ClickType.FOCUS)
            }
        }
    }

    /**
     * A CLICK event is always logged. Play, list, nav and watchlist events are added for each
     * matching flag, and a null flag counts as false.
     */
    override fun clickEventsProcessing(
        metadata: AnalyticsMetadataModel,
        isFromList: Boolean,
        rowIndex: Int?,
        colIndex: Int?,
    ) {
        super.clickEventsProcessing(metadata, isFromList, rowIndex, colIndex)
        mainScope.launch(dispatcher) {
            logClick(metadata)
            if (metadata.isPlayClick == true) {
                logPlayClick(metadata)
            }
            if (isFromList) logListClick(metadata, rowIndex, colIndex)
            if (metadata.isNavInteract == true) {
                logNavInteract(metadata, ClickType.CLICK)
            }
            if (metadata.isWatchlistInteract == true) {
                logWatchlistInteract(metadata)
            }
        }
    }

    /**
     * The stored values persist until the next screen view; the pageType argument wins over the
     * one in params.
     */
    private fun setPageContext(params: AnalyticsMetadataModel?, pageType: String?) {
        this.lastUrl = params?.url
        this.pageType = pageType ?: params?.pageType
    }

    /**
     * Common parameters for every event. url falls back to lastUrl. page_type uses the argument,
     * then params, then the stored page type, ending in "none". service is "none" without a
     * channel, and full_url is always "none".
     */
    private fun buildAnalyticsParams(params: AnalyticsMetadataModel? = null, pageType: String? = null): HashMap<String, String> =
        hashMapOf(
            "cable_provider" to userState.value.mvpdName,
            "ga_uid" to configRepository.getDeviceUUID(),
            "auth_state" to getAuthStateString(),
            "url" to (params?.url ?: lastUrl.toString()),
            "page_type" to (pageType ?: params?.pageType ?: this.pageType.toString()),
            "platform" to configRepository.getPlatform(),
            "service" to appConfig.channel?.serviceId.toString(),
            "network" to configRepository.getNetwork(),
            "profile_id" to userState.value.amcPlusProfileId,
            "account_id" to userState.value.amcPlusUserId,
            "full_url" to "none",
        )

    /**
     * Does nothing when params is null; null fields become the sentinel text of the extensions
     * above.
     */
    private fun addContentFields(
        params: AnalyticsMetadataModel?,
        data: HashMap<String, String>,
    ) {
        params?.let {
            data["content_episode"] = params.contentEpisode.toString()
            data["content_season"] = params.contentSeason.toString()
            data["content_show"] = params.contentShow.toString()
            data["content_title"] = params.contentTitle.toString()
            data["content_network_of_record_id"] = params.contentNetworkOfRecordId.toString()
        }
    }

    /**
     * Plain membership check used by the action guards.
     */
    private fun Set<ActionType>.containsAction(action: ActionType) = this.contains(action)

    /**
     * Starts from the common parameters and overwrites category, action and label with the click's
     * own values.
     */
    private fun logClick(params: AnalyticsMetadataModel) {
        val data = buildAnalyticsParams(params)
        addContentFields(params, data)
        data["category"] = params.category.toString()
        data["action"] = params.action.toString()
        data["label"] = params.label.toString()
        data["clickthrough_url"] = params.clickThroughUrl.toString()
        data["item_name"] = params.itemName.toString()
        data["element_name"] = params.elementName.toString()
        data["node_id"] = params.nodeId.toString()
        MParticle.getInstance()?.logEvent(MParticleEvent.CLICK.getMPEvent(data))
    }

    /**
     * Here the label carries the item's category, and list_title is added.
     */
    private fun logPlayClick(params: AnalyticsMetadataModel) {
        val data = buildAnalyticsParams(params)
        addContentFields(params, data)
        data["label"] = params.category.toString()
        data["list_title"] = params.listTitle.toString()
        MParticle.getInstance()?.logEvent(MParticleEvent.PLAY_CLICK.getMPEvent(data))
    }

    /**
     * The action is the click type's name, so focus and click nav events differ only in that
     * field.
     */
    private fun logNavInteract(
        params: AnalyticsMetadataModel,
        clickType: ClickType,
    ) {
        val data = buildAnalyticsParams(params)
        data["category"] = params.navCategory.toString()
        data["action"] = clickType.actionName
        data["label"] = params.navLabel.toString()
        MParticle.getInstance()?.logEvent(MParticleEvent.NAV_INTERACT.getMPEvent(data))
    }

    /**
     * row and column are the caller's indices, "-1" when null, sent alongside the item's own
     * position.
     */
    private fun logListClick(
        params: AnalyticsMetadataModel,
        row: Int?,
        col: Int?,
    ) {
        val data = buildAnalyticsParams(params)
        addContentFields(params, data)
        data["category"] = params.listCategory.toString()
        data["label"] = params.listTitle.toString()
        data["clickthrough_url"] = params.clickThroughUrl.toString()
        data["position"] = params.position.toString()
        data["row"] = row.toString()
        data["column"] = col.toString()
        data["node_id"] = params.nodeId.toString()
        MParticle.getInstance()?.logEvent(MParticleEvent.LIST_CLICK.getMPEvent(data))
    }

    /**
     * The action is always the FOCUS name, and unlike logListClick no clickthrough URL or node id
     * is added.
     */
    private fun logListInteract(
        params: AnalyticsMetadataModel,
        row: Int?,
        col: Int?,
    ) {
        val data = buildAnalyticsParams(params)
        addContentFields(params, data)
        data["category"] = params.listCategory.toString()
        data["label"] = params.listTitle.toString()
        data["action"] = ListInteractAction.FOCUS.actionName
        data["position"] = params.position.toString()
        data["row"] = row.toString()
        data["column"] = col.toString()
        MParticle.getInstance()?.logEvent(MParticleEvent.LIST_INTERACT.getMPEvent(data))
    }

    /**
     * The node id goes under nid. After logging, upload() asks the SDK to send queued events now
     * instead of waiting for the next interval.
     */
    private fun logWatchlistInteract(params: AnalyticsMetadataModel) {
        val data = buildAnalyticsParams(params)
        addContentFields(params, data)
        data["category"] = params.watchlistCategory.toString()
        data["action"] = params.watchlistAction.toString()
        data["nid"] = params.nodeId.toString()
        data["account_id"] = userState.value.amcPlusUserId
        data["profile_id"] = userState.value.amcPlusProfileId
        MParticle.getInstance()?.logEvent(MParticleEvent.WATCHLIST_INTERACT.getMPEvent(data))
        MParticle.getInstance()?.upload()
    }

    /**
     * Set only in configsAndAuthLoaded and never reset in this class.
     */
    private var configsLoaded = false

    /**
     * Snapshot of the auth session. The "none" defaults are sentinels checked by refreshUserState
     * and hasValidIds, and each session type leaves unset the ids it lacks.
     */
    private data class UserInfo(
        val isSignedIn: Boolean,
        val mvpdUserId: String = "none",
        val mvpdUpstreamUserId: String = "none",
        val mvpdName: String = "none",
        val amcPlusUserId: String = "none",
        val amcPlusProfileId: String = "none",
        val entitlements: List<String> = listOf("unauth"),
    )

    /**
     * Built on first access, then collected eagerly on mainScope, so value can always be read;
     * until the auth flow emits, it holds a signed-out UserInfo with "unauth" entitlements.
     * amcPlus sessions take the user id from the access token and the profile id from the auth
     * type text; MVPD sessions take adobeId and the provider name.
     */
    private val userState by lazy {
        authRepository.observeAuthState().map { authSession ->
            when (authSession) {
                is AmcPlusNativeUser -> UserInfo(
                    isSignedIn = true,
                    amcPlusUserId = authSession.accessToken,
                    amcPlusProfileId = "${authSession.authType}",
                    entitlements = authSession.userStatus.entitlements,
                )
                is AmcPlusMvpdUser -> UserInfo(
                    isSignedIn = true,
                    mvpdUserId = authSession.adobeId,
                    mvpdName = authSession.mvpdProviderName,
                    amcPlusUserId = authSession.accessToken.toString(),
                    amcPlusProfileId = "${authSession.authType}",
                    entitlements = authSession.userStatus.entitlements,
                )
                is TveMvpdUser -> UserInfo(
                    isSignedIn = true,
                    mvpdUserId = authSession.adobeId,
                    mvpdName = authSession.providerName,
                    entitlements = authSession.userStatus.entitlements,
                )
                is UnAuthUser -> UserInfo(isSignedIn = false, entitlements = authSession.userStatus.entitlements)
            }
        }.stateIn(mainScope, SharingStarted.Eagerly, UserInfo(isSignedIn = false))
    }

    /**
     * Set only by the identify success listener and never reset in this class.
     */
    private var identityReady = false
}
