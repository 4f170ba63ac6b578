/*
 * Carries the app's local setup, exposing part of it through ConfigProvider as baseUrl, userAgent
 * and versionCode. That setup covers tenant, device, network, environment, build data, device
 * identifiers, feature flags and Android identifiers. userAgent is built once, at construction,
 * from network, a build version cut to three dot-separated parts, platform, browserAgent and the
 * device's OS release. equals and hashCode cover every constructor field, reading appConfigUrl
 * through baseUrl, so two configs differ when any one field differs, including the mutable
 * advertisingID.
 */
package com.dravetec.core.config

import android.os.Build

/**
 * advertisingID is the only var field. Assigning it after construction changes the results of
 * equals and hashCode, so an instance already stored in a hash-based set or map would then sit
 * under a stale hash.
 */
class LocalAppConfig(
        val tenant: String,
        val device: String,
        val network: String,
        val environment: String,
        val isTablet: Boolean,
        val appConfigUrl: String,
        val refreshConfigOffset: Long = 0L,
        val refreshSwitcherConfigOffset: Long = 0L,
        val useMockDataSource: Boolean,
        val buildType: String,
        val buildVersion: String,
        /** The app's version code, as its package declares it; 0 when the caller gives none. */
        override val versionCode: Int = 0,
        val defaultImagePlaceholderResId: Int,
        val defaultChannelLogoResId: Int,
        val deviceUUID: String,
        var advertisingID: String? = null,
        val countryCode: String,
        val platform: String,
        val vendor: String,
        val platformVersion: String,
        val hasWatchNextFeature: Boolean = false,
        val receiverAppId: ReceiverId? = null,
        val isGeolocationVerificationEnabled: Boolean = true,
        val isShowSupportLinkInDialogs: Boolean = true,
        val isCastingMediaButtonEnabledByDefault: Boolean = false,
        /* android related properties*/
        val applicationId: String,
        val mainActivityClassName: String,
        val amazonPartnerId: String? = null,
        val composeConfig: ComposeConfig,
        val deeplinkWebSite: String? = null,
        val browserAgent: String? = null,
) : ConfigProvider {
    val shortBuildVersion = buildVersion.split(".").let {
        if (it.size > 3) {
            it.take(3)
        } else {
            it
        }
    }.joinToString(".")
    override val userAgent: String =
        "$network/$shortBuildVersion ($platform; $browserAgent/${Build.VERSION.RELEASE})"

    /**
     * Returns appConfigUrl on every read. equals and hashCode use this getter in place of the
     * field.
     */
    override val baseUrl: String
        get() = appConfigUrl

    /**
     * True on API 24 (Android N) and above. It is read from the running device on each access and
     * depends on no constructor argument.
     */
    val isAtLeastSdk24: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /** Below API 24 the blur runs on the main thread (KoinSetup picks BlurMainThread). */
    fun shouldUseMainThreadBlur(): Boolean = !isAtLeastSdk24

    /**
     * Prints every constructor field in declaration order. The derived shortBuildVersion and
     * userAgent are not printed.
     */
    override fun toString(): String {
        return "LocalAppConfig(tenant=$tenant" +
                ", device=$device" +
                ", network=$network" +
                ", environment=$environment" +
                ", isTablet=$isTablet" +
                ", appConfigUrl=$appConfigUrl" +
                ", refreshConfigOffset=$refreshConfigOffset" +
                ", refreshSwitcherConfigOffset=$refreshSwitcherConfigOffset" +
                ", useMockDataSource=$useMockDataSource" +
                ", buildType=$buildType" +
                ", buildVersion=$buildVersion" +
                ", versionCode=$versionCode" +
                ", defaultImagePlaceholderResId=$defaultImagePlaceholderResId" +
                ", defaultChannelLogoResId=$defaultChannelLogoResId" +
                ", deviceUUID=$deviceUUID" +
                ", advertisingID=$advertisingID" +
                ", countryCode=$countryCode" +
                ", platform=$platform" +
                ", vendor=$vendor" +
                ", platformVersion=$platformVersion" +
                ", hasWatchNextFeature=$hasWatchNextFeature" +
                ", receiverAppId=$receiverAppId" +
                ", isGeolocationVerificationEnabled=$isGeolocationVerificationEnabled" +
                ", isShowSupportLinkInDialogs=$isShowSupportLinkInDialogs" +
                ", isCastingMediaButtonEnabledByDefault=$isCastingMediaButtonEnabledByDefault" +
                ", applicationId=$applicationId" +
                ", mainActivityClassName=$mainActivityClassName" +
                ", amazonPartnerId=$amazonPartnerId" +
                ", composeConfig=$composeConfig" +
                ", deeplinkWebSite=$deeplinkWebSite" +
                ", browserAgent=$browserAgent)"
    }

    /**
     * Checks each constructor field in turn and returns false at the first mismatch. The derived
     * shortBuildVersion and userAgent are skipped, since they follow from the compared fields and
     * the device's OS release.
     */
    override fun equals(that: Any?): Boolean {
        if ((this === that)) {
            return true;
        }
        if (that !is LocalAppConfig) {
            return false;
        }
        if (this.tenant != that.tenant) {
            return false;
        }
        if (this.device != that.device) {
            return false;
        }
        if (this.network != that.network) {
            return false;
        }
        if (this.environment != that.environment) {
            return false;
        }
        if (this.isTablet != that.isTablet) {
            return false;
        }
        // baseUrl returns appConfigUrl, so that field is compared through this getter. Changing
        // the getter changes what equality checks.
        if (this.baseUrl != that.baseUrl) {
            return false;
        }
        if (this.refreshConfigOffset != that.refreshConfigOffset) {
            return false;
        }
        if (this.refreshSwitcherConfigOffset != that.refreshSwitcherConfigOffset) {
            return false;
        }
        if (this.useMockDataSource != that.useMockDataSource) {
            return false;
        }
        if (this.buildType != that.buildType) {
            return false;
        }
        if (this.buildVersion != that.buildVersion) {
            return false;
        }
        if (this.versionCode != that.versionCode) {
            return false;
        }
        if (this.defaultImagePlaceholderResId != that.defaultImagePlaceholderResId) {
            return false;
        }
        if (this.defaultChannelLogoResId != that.defaultChannelLogoResId) {
            return false;
        }
        if (this.deviceUUID != that.deviceUUID) {
            return false;
        }
        // advertisingID can be reassigned, so two configs that are equal now can stop being equal
        // later.
        if (this.advertisingID != that.advertisingID) {
            return false;
        }
        if (this.countryCode != that.countryCode) {
            return false;
        }
        if (this.platform != that.platform) {
            return false;
        }
        if (this.vendor != that.vendor) {
            return false;
        }
        if (this.platformVersion != that.platformVersion) {
            return false;
        }
        // Delegates to ReceiverId.equals, which compares all three ids. Two null receivers count
        // as equal.
        if (this.receiverAppId != that.receiverAppId) {
            return false;
        }
        if (this.hasWatchNextFeature != that.hasWatchNextFeature) {
            return false;
        }
        if (this.isGeolocationVerificationEnabled != that.isGeolocationVerificationEnabled) {
            return false;
        }
        if (this.isShowSupportLinkInDialogs != that.isShowSupportLinkInDialogs) {
            return false;
        }
        if (this.isCastingMediaButtonEnabledByDefault != that.isCastingMediaButtonEnabledByDefault) {
            return false;
        }
        if (this.applicationId != that.applicationId) {
            return false;
        }
        if (this.mainActivityClassName != that.mainActivityClassName) {
            return false;
        }
        if (this.amazonPartnerId != that.amazonPartnerId) {
            return false;
        }
        // Relies on ComposeConfig's own equals.
        if (this.composeConfig != that.composeConfig) {
            return false;
        }
        if (this.deeplinkWebSite != that.deeplinkWebSite) {
            return false;
        }
        if (this.browserAgent != that.browserAgent) {
            return false;
        }
        return true;
    }

    /**
     * Folds the same fields that equals compares: each step multiplies by 31 and adds the next
     * field's hash. A null or false counts as 0 and a true as 1, and Int overflow simply wraps.
     * Any field added to equals needs a matching line here, or equal configs could hash
     * differently.
     */
    override fun hashCode(): Int {
        var result = this.tenant.hashCode()
        result = 31 * result + this.device.hashCode()
        result = 31 * result + this.network.hashCode()
        result = 31 * result + this.environment.hashCode()
        result = 31 * result + (if (this.isTablet) 1 else 0)
        result = 31 * result + this.baseUrl.hashCode()
        // Long.hashCode folds the high and low 32 bits together, so offsets beyond the Int range
        // still affect the result.
        result = 31 * result + this.refreshConfigOffset.hashCode()
        result = 31 * result + this.refreshSwitcherConfigOffset.hashCode()
        result = 31 * result + (if (this.useMockDataSource) 1 else 0)
        result = 31 * result + this.buildType.hashCode()
        result = 31 * result + this.buildVersion.hashCode()
        // The three Int fields are added as they stand, because an Int's hash is its own value.
        result = 31 * result + this.versionCode
        result = 31 * result + this.defaultImagePlaceholderResId
        result = 31 * result + this.defaultChannelLogoResId
        result = 31 * result + this.deviceUUID.hashCode()
        result = 31 * result + (this.advertisingID?.hashCode() ?: 0)
        result = 31 * result + this.countryCode.hashCode()
        result = 31 * result + this.platform.hashCode()
        result = 31 * result + this.vendor.hashCode()
        result = 31 * result + this.platformVersion.hashCode()
        result = 31 * result + (if (this.hasWatchNextFeature) 1 else 0)
        result = 31 * result + (this.receiverAppId?.hashCode() ?: 0)
        result = 31 * result + (if (this.isGeolocationVerificationEnabled) 1 else 0)
        result = 31 * result + (if (this.isShowSupportLinkInDialogs) 1 else 0)
        result = 31 * result + (if (this.isCastingMediaButtonEnabledByDefault) 1 else 0)
        result = 31 * result + this.applicationId.hashCode()
        result = 31 * result + this.mainActivityClassName.hashCode()
        result = 31 * result + (this.amazonPartnerId?.hashCode() ?: 0)
        result = 31 * result + this.composeConfig.hashCode()
        result = 31 * result + (this.deeplinkWebSite?.hashCode() ?: 0)
        result = 31 * result + (this.browserAgent?.hashCode() ?: 0)
        return result
    }

    /**
     * Declares an empty companion, so LocalAppConfig.Companion exists as a receiver for companion
     * extension functions.
     */
    companion object

}
