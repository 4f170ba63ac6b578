/*
 * Supplies fixed per-channel settings to the shared mobile base configuration: the channel
 * identity, feature switches, a style config path, per-environment SDK keys, analytics credentials
 * and a feature flag. Every boolean switch returns a constant true except Chromecast, which
 * depends on the shared auth state at call time. Each method returns a fixed value or builds a new
 * object on each call. Nothing is cached and no state is kept between calls.
 */
package com.meltanix.mobile.ui.basecomponents.configurations;

import com.dravetec.core.Channel;
import com.dravetec.core.adobe.SharedAuthModelImpl;
import com.dravetec.core.analytics.mparticle.AnalyticsCredentials;
import com.dravetec.core.configurations.BaseMobileChannelConfiguration;
import com.dravetec.core.model.amcn.Environment;
import com.dravetec.core.model.optimizely.Feature;

import java.util.HashMap;
import java.util.Map;

public class ChannelConfiguration extends BaseMobileChannelConfiguration {
    @Override
    public Channel getChannel() {
        return Channel.Amc.INSTANCE;
    }

    @Override
    public boolean isDownloadsAllowed() {
        return true;
    }

    @Override
    public boolean isFacebookAllowed() {
        return true;
    }

    @Override
    public boolean isIRSAllowed() {
        return true;
    }

    @Override
    public boolean isLeanplumAllowed() {
        return true;
    }

    @Override
    public boolean shouldHandleLeanplumEvents() {
        return true;
    }

    @Override
    public boolean isAppsFlyerAllowed() {
        return true;
    }

    @Override
    public boolean isSalesforceAllowed() {
        return true;
    }

    @Override
    public boolean needToCheckRestrictedFields() {
        return true;
    }

    /**
     * The result is not stored, so each call re-reads the shared auth model and may change at
     * runtime: false whenever isVoyager reports true, true otherwise.
     */
    @Override
    public boolean isChromecastAllowed() {
        return !SharedAuthModelImpl.INSTANCE.isVoyager();
    }

    @Override
    public boolean isPremierStatusAllowed() {
        return true;
    }

    @Override
    public boolean shouldUseTabbedHomePage() {
        return true;
    }

    @Override
    public String getOneTrustAppId() {
        return "YOUR_ONETRUST_APP_ID";
    }

    @Override
    public String getStylesConfigUri() {
        // Path is returned as-is; resolving it against assets or a file system is left to the
        // caller.
        return "styles/styles_config_amc.json";
    }

    @Override
    public Map<Environment, String> getOptimizelySDKEnvironmentKeys() {
        // A new HashMap is built on every call, so callers can change their copy without affecting
        // later calls. Only prod, stage, qa1 and dev have entries; looking up any other
        // Environment yields null.
        Map<Environment, String> environmentKeys = new HashMap<>();
        environmentKeys.put(Environment.prod, "YOUR_OPTIMIZELY_PROD_SDK_KEY");
        environmentKeys.put(Environment.stage, "YOUR_OPTIMIZELY_STAGE_SDK_KEY");
        environmentKeys.put(Environment.qa1, "YOUR_OPTIMIZELY_QA1_SDK_KEY");
        environmentKeys.put(Environment.dev, "YOUR_OPTIMIZELY_DEV_SDK_KEY");
        return environmentKeys;
    }

    @Override
    public AnalyticsCredentials getAnalyticsCredentials() {
        // A new credentials object is created on each call, with the key first and the secret
        // second.
        return new AnalyticsCredentials("YOUR_MPARTICLE_API_KEY", "YOUR_MPARTICLE_API_SECRET");
    }

    @Override
    public boolean shouldUseRedesignedSearch() {
        return true;
    }

    @Override
    public boolean shouldUseDImagesService() {
        return true;
    }

    @Override
    public boolean shouldUseSignInV2Screen() {
        return true;
    }

    @Override
    public Feature getBetterCallSaulUnavailableMessageFeature() {
        // Returns the flag identifier itself; whether the feature is on is decided wherever this
        // Feature is evaluated.
        return Feature.MOBILE_BETTER_CALL_SAUL_UNAVAILABLE_MESSAGE;
    }
}
