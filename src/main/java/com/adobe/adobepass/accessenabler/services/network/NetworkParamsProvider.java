/*
 * Builds the query parameters and headers shared by network calls. getBaseParams collects each
 * non-null profile value for the ProfileKeys keys plus the network type, and adds the access token
 * when asked. buildAuthenticationUrl and getDeviceRequestParams add their own fields on top of
 * that map. getHeaders adds the content type, SDK id, user agent, a platform token when isFireTv
 * is set, and a bearer token. buildAuthenticationUrl also stores a registration code in the
 * session and clears pending generic data, so each call changes session state.
 */
package com.adobe.adobepass.accessenabler.services.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.adobe.adobepass.accessenabler.api.AccessEnablerContext;
import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.profile.ProfileManager;
import com.adobe.adobepass.accessenabler.api.utils.ProfileKeys;
import com.adobe.adobepass.accessenabler.api.utils.amazon.PlatformSSOManager;
import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.adobe.adobepass.accessenabler.services.individualization.DeviceIdentity;
import com.adobe.adobepass.accessenabler.services.regcode.RegCodeService;
import com.adobe.adobepass.accessenabler.utils.CryptoHttpUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@Instrumented
public class NetworkParamsProvider {

    public static NetworkParamsProvider instance;

    public static synchronized NetworkParamsProvider getInstance() {
        if (instance == null) {
            instance = new NetworkParamsProvider();
        }
        return instance;
    }

    /**
     * Returns null when fetchRegCode gives no code. performPassiveAuthentication then sets passive
     * state back to stopped.
     */
    public String buildAuthenticationUrl(Mvpd mvpd, boolean passive) {
        // Passing true adds the client access token to the params when one exists.
        Map<String, String> params = AccessEnabler.getNetworkParamsProvider().getBaseParams(true);
        if(params != null) {
            // pick a registration code
            String regCode = RegCodeService.getInstance().fetchRegCode();
            if (regCode != null) {
                // The code is saved to the session first and read back for reg_code below, so the
                // URL and the session carry the same code.
                AccessEnabler.getSession().setRegCode(regCode);

                params.put("domain_name", "adobe.com");
                params.put("noflash", "true");
                params.put("no_iframe", "true");
                // mvpd must be non-null here, or this line throws.
                params.put("mso_id", mvpd.getId());
                params.put("requestor_id", AccessEnabler.getSession().getConfiguration().getRequestor().getId());
                // Fire TV and mobile clients use different client types and redirects
                if (AccessEnabler.isFireTv) {
                    params.put("client_type", "firetv");
                    params.put("redirect_url", "adobepass://" + "android.app");
                } else {
                    // Unlike the isFireTv branch, the redirect host comes from the client
                    // registration.
                    String tmpRedir = "adobepass://" + AccessEnabler.getClientRegistration().getRedirectHost();
                    params.put("client_type", "android");
                    params.put("redirect_url", tmpRedir);
                }
                params.put("client_version", "3.7.3");
                // pending registration code
                params.put("reg_code", AccessEnabler.getSession().getRegCode());
                // Without passive the key is left out entirely rather than set to "false".
                if (passive)
                    params.put("passive", "true");

                // if we have generic data, then add it to the url
                if ((AccessEnabler.getSession().getGenericData() != null) && (AccessEnabler.getSession().getGenericData().trim().length() > 0)) {
                    // Blank or whitespace-only generic data is skipped and left in place. Other
                    // data is URL-encoded and then cleared, so it is sent only once.
                    params.put("generic_data", URLEncoder.encode(AccessEnabler.getSession().getGenericData()));
                    // clear pending generic data
                    AccessEnabler.getSession().setGenericData(null);
                }

                String url = AccessEnabler.getSession().getConfiguration().getServiceProviderUrl() + "/adobe-services/authenticate/saml";
                // The SAML path is appended to the service provider URL, and buildUrl attaches
                // every collected parameter.
                return CryptoHttpUtils.buildUrl(url, params);

            }
        } else {
            ProfileManager.getInstance().reportError(0, "error fetching access token", null, false);
        }
        return null;
    }

    public Map<String, String> getBaseParams(boolean isForFinalToken) {
        Map<String, String> requestParams = new HashMap<String, String>();
        String[] keys = ProfileKeys.keys;

        //Add all the profile data into the request parameters
        for (String key : keys) {
            // Keys whose profile value is null are left out rather than sent empty.
            if (AccessEnablerContext.getProfileValue(key) != null){
                requestParams.put(key, AccessEnablerContext.getProfileValue(key));
            }
        }

        requestParams.put("networkType", this.getNetworkType());

        // getDeviceRequestParams passes false, so device requests carry no token in their
        // parameters.
        if (isForFinalToken) {
            String myAccessToken = AccessEnabler.getClientRegistration().getAccessToken();
            if (myAccessToken != null) {
                requestParams.put("access_token", myAccessToken);
            }
        }
        return requestParams;
    }

    public Map<String, String> getHeaders() {
        Map<String, String> requestHeaders = new HashMap<String, String>();
        requestHeaders.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        requestHeaders.put("AP-SDK-Identifier", "android/3.7.3");
        // The header is sent only when initialize has set a non-empty user agent.
        if (DeviceIdentity.userAgent != null && !DeviceIdentity.userAgent.isEmpty()) {
            requestHeaders.put("User-Agent", DeviceIdentity.userAgent);
        }
        if (DeviceIdentity.userAgent != null && !DeviceIdentity.userAgent.isEmpty()) {
            requestHeaders.put("User-Agent", DeviceIdentity.userAgent);
        }

        if (AccessEnabler.isFireTv) {
            String platformToken = PlatformSSOManager.getInstance().fetchPlatform();
            // The value from fetchPlatform is put as it is returned.
            requestHeaders.put("Adobe-Subject-Token", platformToken);
        }

        // if we have an access token, then add it to the headers
        String myAccessToken = AccessEnabler.getClientRegistration().getAccessToken();
        if (myAccessToken != null) {
            // The token goes into the header on every call that has one, whatever the params
            // contain.
            requestHeaders.put("Authorization", "Bearer " + myAccessToken);
        }

        return requestHeaders;
    }


    /**
     * Returns "notAccessible" when the lookup throws, "noConnectivity" when there is no active
     * network or it is not connecting, and otherwise a name for the network type.
     */
    public final String getNetworkType() {
        String networkType = "notAccessible";

        try {
            ConnectivityManager cm = (ConnectivityManager)AccessEnablerContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // No active network is reported as no connectivity
            if(activeNetwork!= null && (activeNetwork.isConnectedOrConnecting())) {
                // For example, a connected Wi-Fi network gives "WIFI", and a type not listed here
                // gives "otherNetwork".
                switch (activeNetwork.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        networkType = "MOBILE";
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        networkType = "WIFI";
                        break;
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                        networkType = "MOBILE_DUN";
                        break;
                    case ConnectivityManager.TYPE_WIMAX:
                        networkType = "WIMAX";
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        networkType = "ETHERNET";
                        break;
                    case ConnectivityManager.TYPE_VPN:
                        networkType = "VPN";
                        break;
                    case ConnectivityManager.TYPE_BLUETOOTH:
                        networkType = "BLUETOOTH";
                        break;
                    case ConnectivityManager.TYPE_DUMMY:
                        networkType = "DUMMY";
                        break;
                    default:
                        networkType = "otherNetwork";
                        break;
                }
            } else {
                networkType = "noConnectivity";
            }
        } catch (Exception e) {
            // the network type stays "notAccessible"
        }

        return networkType;
    }

    public Map<String, String> getDeviceRequestParams() {

        // The params carry no access token. device_id is the static id set by
        // DeviceIdentity.initialize.
        Map<String, String> baseParams = this.getBaseParams(false);
        baseParams.put("_method", "GET");
        baseParams.put("requestor_id", AccessEnabler.getSession().getConfiguration().getRequestor().getId());
        baseParams.put("device_id", DeviceIdentity.getInstance().getDeviceId());

        return baseParams;
    }
}
