// Stand-in for the Adobe Pass AccessEnabler SDK (com.adobe.adobepass.accessenabler), which no registry serves: a TV-provider sign-in service, not rebuilt. It asks the server that setRequestor names: GET config/<requestor> (the providers), authenticate/saml (the sign-in page), authenticate/token (signed in when 200, with the user id and the user's metadata), authorize (the media token), logout. Its server is the one that setRequestor or the system property adobepass.server.url names.
package com.adobe.adobepass.accessenabler.api;

import android.content.Context;
import android.net.Uri;

import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.models.Mvpd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class AccessEnabler {
    public static class Factory {
        public static AccessEnabler getInstance(Context context) throws AccessEnablerException {
            return new AccessEnabler();
        }

        /**
         * The form that takes the app's software statement and the address that the provider's
         * page returns to; the server is the one that the system property adobepass.server.url names.
         */
        public static AccessEnabler getInstance(Context context, String softwareStatement, String redirectUrl) {
            AccessEnabler accessEnabler = new AccessEnabler();
            // The software statement and redirect URL are ignored in this stub, unlike Adobe Pass,
            // which registers the app with the statement; the server comes from the
            // adobepass.server.url property, with a local default and trailing slashes removed.
            accessEnabler.server = System.getProperty("adobepass.server.url", "http://localhost:8080").replaceAll("/+$", "");
            return accessEnabler;
        }
    }

    private final AccessEnablerContext context = new AccessEnablerContext();
    private IAccessEnablerDelegate delegate;
    private String requestorId;
    private String server;
    private Mvpd selected;
    private boolean authenticated;
    private String userId;
    private JSONObject userMetadata;

    public void setDelegate(IAccessEnablerDelegate delegate) { this.delegate = delegate; }

    /**
     * An empty body: logging does not change in this stub, unlike Adobe Pass, where this call
     * turns the SDK's log output on or off.
     */
    public void enableLogging(boolean enable) { }

    public AccessEnablerContext getContext() { return context; }

    public void setRequestor(String requestorId, String signedRequestorId, ArrayList<String> urls) {
        // The signed requestor id is ignored in this stub and the first URL becomes the server,
        // with trailing slashes cut; Adobe Pass sends the signed id to its servers.
        this.server = urls.get(0).replaceAll("/+$", "");
        setRequestor(requestorId);
    }

    public void setRequestor(final String requestorId) {
        this.requestorId = requestorId;
        new Thread(new Runnable() {
            public void run() {
                try {
                    JSONArray mvpds = new JSONObject(get("config/" + requestorId)).getJSONArray("mvpds");
                    synchronized (context.requestor) {
                        context.requestor.mvpds.clear();
                        for (int i = 0; i < mvpds.length(); i++) {
                            JSONObject m = mvpds.getJSONObject(i);
                            context.requestor.mvpds.add(new Mvpd(m.getString("id"), m.optString("displayName"), m.optString("logoUrl"), null, false, false, false));
                        }
                    }
                    delegate.setRequestorComplete(1);
                } catch (Exception e) {
                    delegate.setRequestorComplete(0);
                }
            }
        }).start();
    }

    public void checkAuthentication() {
        delegate.setAuthenticationStatus(authenticated ? 1 : 0, authenticated ? null : "User Not Authenticated Error");
    }

    public void getAuthentication() {
        if (authenticated) {
            delegate.setAuthenticationStatus(1, null);
        } else if (selected != null) {
            delegate.navigateToUrl(loginUrl(selected.getId()));
        } else {
            synchronized (context.requestor) {
                delegate.displayProviderDialog(new ArrayList<>(context.requestor.mvpds));
            }
        }
    }

    public void setSelectedProvider(String mvpdId) {
        if (mvpdId == null) {
            selected = null;
            delegate.setAuthenticationStatus(0, "Provider not Selected Error");
            return;
        }
        selected = context.requestor.getMvpd(mvpdId);
        if (selected == null) {
            selected = new Mvpd(mvpdId, mvpdId, null, null, false, false, false);
            context.requestor.mvpds.add(selected);
        }
        delegate.navigateToUrl(loginUrl(mvpdId));
    }

    public void getSelectedProvider() {
        delegate.selectedProvider(authenticated ? selected : null);
    }

    public void getAuthenticationToken() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    JSONObject answer = new JSONObject(get("authenticate/token?requestor_id=" + Uri.encode(requestorId)
                            + "&mvpd_id=" + Uri.encode(selected != null ? selected.getId() : "")));
                    userId = answer.optString("userID", null);
                    userMetadata = answer;
                    authenticated = true;
                } catch (Exception e) {
                    authenticated = false;
                }
                checkAuthentication();
            }
        }).start();
    }

    public void getAuthorization(final String resourceId) {
        if (!authenticated) {
            delegate.tokenRequestFailed(resourceId, "User Not Authenticated", "User Not Authenticated");
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    String token = get("authorize?requestor_id=" + Uri.encode(requestorId) + "&mvpd_id=" + Uri.encode(selected.getId())
                            + "&resource_id=" + Uri.encode(resourceId)).trim();
                    delegate.setToken(token, resourceId);
                } catch (Exception e) {
                    delegate.tokenRequestFailed(resourceId, "Authorization Failed", e.getMessage());
                }
            }
        }).start();
    }

    public void checkPreauthorizedResources(final ArrayList<String> resourceIds) {
        new Thread(new Runnable() {
            public void run() {
                // A resource is preauthorized when the server authorizes it for the signed-in user.
                ArrayList<String> preauthorized = new ArrayList<>();
                for (String resourceId : resourceIds) {
                    try {
                        if (authenticated) {
                            get("authorize?requestor_id=" + Uri.encode(requestorId) + "&mvpd_id=" + Uri.encode(selected.getId())
                                    + "&resource_id=" + Uri.encode(resourceId));
                            preauthorized.add(resourceId);
                        }
                    } catch (Exception e) {
                        // not authorized
                    }
                }
                delegate.preauthorizedResources(preauthorized);
            }
        }).start();
    }

    /** A user metadata request answers the named value of the sign-in's answer; others the user id. */
    public void getMetadata(MetadataKey key) {
        String name = key.getArgument("user_metadata_name");
        Object value = !authenticated ? null : name == null ? userId : userMetadata.opt(name);
        delegate.setMetadataStatus(key, new MetadataStatus(null, value, false));
    }

    public void logout() {
        authenticated = false;
        userId = null;
        delegate.navigateToUrl(server + "/logout");
    }

    private String loginUrl(String mvpdId) {
        return server + "/authenticate/saml?requestor_id=" + Uri.encode(requestorId) + "&mvpd_id=" + Uri.encode(mvpdId);
    }

    private String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/" + path).openConnection();
        if (c.getResponseCode() != 200) {
            throw new AccessEnablerException("HTTP " + c.getResponseCode() + " for " + path);
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
