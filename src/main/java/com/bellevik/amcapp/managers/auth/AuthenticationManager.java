/*
 * Wraps the Adobe Pass AccessEnabler library in an app-wide singleton for provider sign-in,
 * sign-out, media authorization and user ID lookup. Public methods store the caller's callback in
 * a field and start a request on the AccessEnabler. Answers come back through
 * AccessEnablerDelegate as Messages to the handler field, which picks a method from
 * messageHandlers by the bundle's op_code. Those methods update the shared provider list, selected
 * provider, user ID and signed-in flag, then notify whichever callback or delegate is set.
 * initialise must run first, since every request goes through mAccessEnabler.
 */
package com.bellevik.amcapp.managers.auth;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.AccessEnablerException;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.adobe.adobepass.accessenabler.utils.SerializableNameValuePair;
import com.adobe.adobepass.accessenabler.utils.Utils;
import com.bellevik.amcapp.R;
import com.bellevik.amcapp.managers.analytics.GoogleAnalyticsManager;
import com.bellevik.amcapp.managers.auth.utils.SignatureGenerator;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import timber.log.Timber;

/**
 * Each callback field holds one listener at a time, so a new request replaces the listener of any
 * request still waiting for an answer.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class AuthenticationManager {

    /**
     * Signed by SignatureGenerator in setRequestor and sent to the AccessEnabler together with
     * that signature.
     */
    public static final String REQUESTOR_ID = "AMC";
    /**
     * Compared against page URLs by isUrlAdobePass.
     */
    public static final String ADOBEPASS_URL = "adobepass://android.app";

    /**
     * Receives the login URL taken from a navigate-to-URL message whose path contains
     * "/authenticate/saml".
     */
    public interface AuthProvidersCallback {
        void onProviderSelectedWithLoginUrl(String url);
    }

    /**
     * Set through setDelegate; each method is called only while a delegate is set, from the
     * matching handler method.
     */
    public interface AuthenticationManagerDelegate {
        void providerListReceived(ArrayList<Mvpd> providerLst);
        public void providerSelectedWithLoginUrl(String url);
        public void authenticated();
        public void notAuthenticated();
    }

    /**
     * Notified by handleSetAuthnStatus and by the delayed runnable in logoutWithUrl.
     */
    public interface AuthenticationCallback{
        void onAuthenticated(boolean isAuthenticated);
        void onLoggedOut();
    }

    /**
     * One-shot: the handler methods clear mAuthorisationCallback after reporting a token or a
     * failure.
     */
    public interface AuthorisationCallback{
        void onAuthorisedWithUrl(String url);
        void onAuthorisedWithToken(String token, String resourceId);
        void onFailedAuthorisationWithError(String errorMessage);
    }

    /**
     * Called from getSelectedProvider, handleSelectedProvider and metadata answers, so one request
     * can produce more than one call, for example once with a null user ID and again when the ID
     * arrives.
     */
    public interface SelectedProviderCallback{
        void onProviderSelected(String userId, Mvpd provider);
    }

    /**
     * Holds the user ID from the last user metadata answer. handleSetAuthnStatus clears it on a
     * signed-out status, but only while an authentication callback is set.
     */
    public String getmUserID() {
        return mUserID;
    }

    /**
     * One entry of messageHandlers, run with the Bundle of a Message.
     */
    public interface MessageHandler {
        void handle(Bundle bundle);
    }

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that first loads this class and creates mInstance. An op_code outside 0 to 9 throws
     * ArrayIndexOutOfBoundsException.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int opCode = bundle.getInt("op_code");
            messageHandlers[opCode].handle(bundle);
        }
    };

    /**
     * Holds handler so the library's callbacks reach this class as Messages rather than direct
     * calls.
     */
    private AccessEnablerDelegate mAccessEnablerDelegate = new AccessEnablerDelegate(handler);

    private Context mContext;

    /**
     * One-shot value: getRequestorScreen returns it and clears it.
     */
    private String requestorScreen;
    private AccessEnabler mAccessEnabler;
    private AuthenticationManagerDelegate mDelegate;
    private AuthProvidersCallback mAuthProvidersCallback;
    private AuthenticationCallback mAuthenticationCallback;
    private AuthorisationCallback mAuthorisationCallback;
    private SelectedProviderCallback mSelectedProviderCallback;

    private WebView mLogoutWebView;

    /**
     * Filled from an explicit setProvider call or from a selected-provider answer. Other code
     * reads it through getCurrentProvider.
     */
    private Mvpd mSelectedProvider;
    /**
     * Saved by startAuthorisation and sent later as the third argument to MediaTokenValidatorTask.
     */
    private String mVideoUrl;
    private String mUserID;

    public void setDelegate(AuthenticationManagerDelegate delegate) {
        this.mDelegate = delegate;
    }

    public void removeDelegate(){
        this.mDelegate = null;
    }

    public void removeAuthProvidersCallback(){
        this.mAuthProvidersCallback = null;
    }

    /**
     * Starts empty. Only handleDisplayProviderDialog replaces it. An empty list makes setCallback
     * and handleSetAuthnStatus ask the library for providers again.
     */
    private ArrayList<Mvpd> mProviders = new ArrayList<>();

    /**
     * Updated only when an authentication callback is set at the time of a status answer, and
     * cleared by the logout runnable.
     */
    private boolean isSignedIn;
    /**
     * Set when the provider is cleared. It makes the next signed-out status call getAuthentication
     * once and then resets itself.
     */
    private boolean mIsProviderSetToNull;

    /**
     * Created eagerly when the class loads, which also creates handler on that thread.
     */
    private static AuthenticationManager mInstance = new AuthenticationManager();

    public static AuthenticationManager getInstance(){
        return mInstance;
    }

    // Indexed by the "op_code" value of the messages sent by the AccessEnabler delegate
    private MessageHandler[] messageHandlers = {
            new MessageHandler() {
                // Slot 0 handles requestor status. The order of the entries in this array is the
                // op_code mapping, so inserting or reordering entries changes which method each
                // message reaches.
                @Override
                public void handle(Bundle bundle) {
                    handleSetRequestor(bundle);
                }
            },
            new MessageHandler() {
                @Override
                public void handle(Bundle bundle) {
                    // Slot 1 handles authentication status, the answer to checkAuthentication.
                    handleSetAuthnStatus(bundle);
                }
            },
            new MessageHandler() {
                @Override
                public void handle(Bundle bundle) {
                    // Slot 2 handles a media token received after getAuthorization.
                    handleSetToken(bundle);
                }
            },
            new MessageHandler() {
                @Override
                public void handle(Bundle bundle) {
                    handleSetTokenRequestFailed(bundle);
                }
            },
            new MessageHandler() {
                @Override
                public void handle(Bundle bundle) {
                    handleSelectedProvider(bundle);
                }
            },
            new MessageHandler() {
                @Override
                public void handle(Bundle bundle) {
                    // Slot 5 receives the serialized provider list.
                    handleDisplayProviderDialog(bundle);
                }
            },
            new MessageHandler() {
                @Override
                public void handle(Bundle bundle) {
                    handleNavigateToUrl(bundle);
                }
            },
            new MessageHandler() {
                @Override
                public void handle(Bundle bundle) {
                    handleSendTrackingData(bundle);
                }
            },
            new MessageHandler() {
                @Override
                public void handle(Bundle bundle) {
                    handleSetMetadataStatus(bundle);
                }
            },
            new MessageHandler() {
                @Override
                public void handle(Bundle bundle) {
                    // Slot 9, the last one, so op_code 9 is the highest that does not throw.
                    handlePreauthorizedResources(bundle);
                }
            }
    };

    /**
     * Returns a single-element list with the URL from the app's adobepass_url string resource. It
     * needs mContext, so it only works after initialise.
     */
    private ArrayList<String> getAccessEnablerUrls() {
        ArrayList<String> accessEnablerUrls = new ArrayList<>();
        accessEnablerUrls.add(mContext.getString(R.string.adobepass_url));
        return accessEnablerUrls;
    }

    /**
     * Tests whether the given url is a substring of ADOBEPASS_URL. The exact constant matches, and
     * so does any part of it. A null url throws NullPointerException from String.contains.
     */
    public boolean isUrlAdobePass(String url){
        return ADOBEPASS_URL.contains(url);
    }

    /**
     * Stores the context first because setRequestor reads resources through it. If the factory
     * throws, the error is logged and mAccessEnabler stays null.
     */
    public void initialise(Context context) {
        mContext = context;
        try {
            mAccessEnabler = AccessEnabler.Factory.getInstance(context);
            mAccessEnabler.setDelegate(mAccessEnablerDelegate);
            mAccessEnabler.enableLogging(true);
            setRequestor();
        } catch (AccessEnablerException e) {
            Timber.e("Failed to initialize the AccessEnabler library. ");
        }

    }

    /**
     * If signing throws, the stack trace is printed and setRequestor is still called with a null
     * signature. The library's answer arrives as op_code 0 in handleSetRequestor.
     */
    public void setRequestor(){
        String signedRequestorId = null;
        try {
            signedRequestorId = SignatureGenerator.getInstance(mContext.getResources(), 2048).generateSignature(REQUESTOR_ID);
        } catch (AccessEnablerException e) {
            e.printStackTrace();
        }

        Timber.d("Signed requestor ID: " + signedRequestorId);

        mAccessEnabler.setRequestor(REQUESTOR_ID, signedRequestorId, getAccessEnablerUrls());
    }

    /**
     * Starts a status check only when no providers are cached. A signed-out answer then leads
     * handleSetAuthnStatus to call getAuthentication, because this callback is now set.
     */
    public void setCallback(AuthProvidersCallback callback) {
        this.mAuthProvidersCallback = callback;
        if (mProviders == null || mProviders.size() == 0) {
            mAccessEnabler.checkAuthentication();
        }
    }

    /**
     * The answer comes back through handleSetAuthnStatus, which calls callback.onAuthenticated.
     */
    public void isAuthenticated(AuthenticationCallback callback){
        mAuthenticationCallback = callback;
        mAccessEnabler.checkAuthentication();
    }

    /**
     * Replaces any callback stored by isAuthenticated or signOut.
     */
    public void getAuthenticationToken(AuthenticationCallback callback){
        mAuthenticationCallback = callback;
        mAccessEnabler.getAuthenticationToken();
    }

    /**
     * The outcome comes back either through handleSetToken, which validates the token, or through
     * handleSetTokenRequestFailed.
     */
    public void startAuthorisation(String channelTitle, String resourceID, String rating, String videoUrl, AuthorisationCallback callback){
        mVideoUrl = videoUrl;
        mAuthorisationCallback = callback;
        // Only the channel title is HTML-escaped, so "A & B" becomes "A &amp; B". resourceID and
        // rating go into the XML as given and must already be valid there.
        String data = String.format("<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>AMC</title><item>" +
                "<title>%1$s</title><guid>%2$s</guid><media:rating scheme=\"urn:v-chip\">%3$s</media:rating></item></channel></rss>",
                TextUtils.htmlEncode(channelTitle), resourceID, rating);
        mAccessEnabler.getAuthorization(data);
    }

    /**
     * Requests only what is not cached. With both the user ID and the provider missing it asks for
     * both. With one missing it asks only for that one. With both cached it calls back at once
     * without contacting the library.
     */
    public void getSelectedProvider(SelectedProviderCallback callback){
        mSelectedProviderCallback = callback;
        mSelectedProviderCallback = callback;

        if (mSelectedProvider == null && mUserID == null){
            requestUserMetadata();
            mAccessEnabler.getSelectedProvider();
        } else if (mUserID == null){
                requestUserMetadata();
        } else if (mSelectedProvider == null) {
            mAccessEnabler.getSelectedProvider();
        } else {
            mSelectedProviderCallback.onProviderSelected(mUserID, mSelectedProvider);
        }
    }

    /**
     * Passing null clears the provider and sets mIsProviderSetToNull. A provider sends its id to
     * the library and clears the flag.
     */
    public void setProvider(Mvpd provider){
        this.mSelectedProvider = provider;
        mAccessEnabler.setSelectedProvider(mSelectedProvider == null ? null: mSelectedProvider.getId());
        mIsProviderSetToNull = mSelectedProvider == null;
    }

    /**
     * Unlike setProvider(null), this keeps mSelectedProvider and only tells the library and sets
     * the flag.
     */
    public void resetProvider(){
        mIsProviderSetToNull = true;
        mAccessEnabler.setSelectedProvider(null);
    }

    public Mvpd getCurrentProvider(){
        return mSelectedProvider;
    }

    public boolean isSignedIn(){
        return isSignedIn;
    }

    /**
     * The stored callback is the one the status and logout handlers later notify. The analytics
     * event uses the provider still cached at this moment, because nothing here clears it.
     */
    public void signOut(AuthenticationCallback authenticationCallback){
        mAuthenticationCallback = authenticationCallback;
        mAccessEnabler.logout();
        // Sent only when there is a current provider. Example: display name "Big Cable Co" gives
        // the label "logout | big_cable_co".
        if (getCurrentProvider() != null) {
            GoogleAnalyticsManager.getInstance().sendLogoutEvent("adobepass",
                    "logout | " + getCurrentProvider().getDisplayName().toLowerCase().replaceAll(" ", "_"),
                    "active");
        }

    }

    /**
     * Returns the live list. handleDisplayProviderDialog later swaps in a new list, so a reference
     * held by the caller does not see later updates.
     */
    public ArrayList<Mvpd> getProviders(){
        return mProviders;
    }

    /**
     * Key 3 is the case handleSetMetadataStatus reads as user metadata. Its answer sets mUserID
     * and notifies the selected-provider callback.
     */
    public void requestUserMetadata() {
        MetadataKey metadataKey = new MetadataKey(3);
        metadataKey.addArgument(new SerializableNameValuePair("user_metadata_name", "userID"));
        mAccessEnabler.getMetadata(metadataKey);
    }

    /**
     * Logs the bundle's "message" entry. Used by the provider-dialog and navigate handlers.
     */
    private void handleMessage(Bundle bundle) {
        String message = bundle.getString("message");

        // Append message to log.
        Timber.d(message);
    }

    /**
     * Statuses 0 and 1 are accepted without action. Any other value throws on the handler's
     * thread.
     */
    private void handleSetRequestor(Bundle bundle){
        int status = bundle.getInt("status");

        switch(status) {
            case 0:
            case 1:
                break;

            default:
                throw new RuntimeException("setRequestor(): Unknown status code.");
        }
    }

    /**
     * Example for status 0 with an authentication callback set: onLoggedOut is called and mUserID
     * cleared, the provider list is fetched if empty, the delegate hears notAuthenticated, and
     * after the switch isSignedIn becomes false and onAuthenticated(false) is called. So that
     * callback receives both calls, in that order.
     */
    private void handleSetAuthnStatus(Bundle bundle){
        int status = bundle.getInt("status");
        int opCode = bundle.getInt("opCode");
        String errorCode = bundle.getString("err_code");

        switch(status) {
            case 0:
                if (mAuthenticationCallback != null){
                    mAuthenticationCallback.onLoggedOut();
                    mUserID = null;
                }

                if (mAuthProvidersCallback != null) {
                    // Asks for providers only while the list is empty, which leads to a
                    // provider-dialog message.
                    if (mProviders == null || mProviders.size() == 0) {
                        mAccessEnabler.getAuthentication();
                    }
                }

                // Consumes the flag set by setProvider(null), resetProvider or the logout
                // runnable, so getAuthentication runs once per clearing.
                if (mIsProviderSetToNull) {
                    mIsProviderSetToNull = false;
                    mAccessEnabler.getAuthentication();
                }

                if (mDelegate != null) mDelegate.notAuthenticated();
                break;

            case 1:
                if (mDelegate != null) mDelegate.authenticated();
                break;

            default:
                throw new RuntimeException("setAuthnStatus(): Unknown status code.");

        }

        // isSignedIn is written only inside this check, so a status answered with no callback set
        // leaves the flag unchanged.
        if (mAuthenticationCallback != null) {
            isSignedIn = status == 1;
            mAuthenticationCallback.onAuthenticated(isSignedIn);
        }

    }

    private void handleSetToken(Bundle bundle){
        final String resourceId = bundle.getString("resource_id");
        final String token = bundle.getString("token");

        // A null, empty or whitespace-only token skips validation, and no authorisation callback
        // is called.
        if (token != null && token.trim().length() != 0) {

            // Validate the media token before notifying the callback
            try {
                // The validator request runs off this handler's thread and its result arrives in
                // onPostExecute. A null result means the service answered 200, and any other value
                // is error text. On a 200 the task has already called onAuthorisedWithUrl from its
                // worker thread, so the callback gets the URL first and the token second.
                new MediaTokenValidatorTask() {
                    @Override
                    protected void onPostExecute(String out) {
                        super.onPostExecute(out);

                        // Complete Processing and notifiy callback
                        if(mAuthorisationCallback != null){
                            // Clearing the callback afterwards means a later token or failure
                            // message reaches no listener until startAuthorisation sets a new one.
                            if (out == null) {
                                mAuthorisationCallback.onAuthorisedWithToken(token, resourceId);
                            } else {
                                mAuthorisationCallback.onFailedAuthorisationWithError(out);
                            }
                            mAuthorisationCallback = null;
                        }
                    }
                }.execute(resourceId, token, mVideoUrl);

            } catch (Exception e) {
                Timber.e(e.getMessage());
            }

        }

        Timber.d(resourceId);
        Timber.d("Token received: " + (token != null && token.trim().length() != 0));
    }

    /**
     * Only the error description reaches the callback. The resource id and error code are read but
     * not passed on.
     */
    private void handleSetTokenRequestFailed(Bundle bundle){
        String resourceId = bundle.getString("resource_id");
        String errorCode = bundle.getString("err_code");
        String errorDescription = bundle.getString("err_description");

        // Complete Processing and notify callback
        if(mAuthorisationCallback != null){
            mAuthorisationCallback.onFailedAuthorisationWithError(errorDescription);
            mAuthorisationCallback = null;
        }

    }

    /**
     * With an mvpd id, the provider is looked up in the library's requestor data. If the user ID
     * is not known yet, a metadata request follows, and its answer calls the callback. A null id
     * reports null for both values but leaves mSelectedProvider unchanged.
     */
    private void handleSelectedProvider(Bundle bundle){
        String mvpdId = bundle.getString("mvpd_id");

        if (mSelectedProviderCallback != null && mvpdId != null) {

            mSelectedProvider = mAccessEnabler.getContext().requestor.getMvpd(mvpdId);

            if(mUserID != null) {
                mSelectedProviderCallback.onProviderSelected(mUserID, mSelectedProvider);
            } else {
                requestUserMetadata();
            }

        } else if (mSelectedProviderCallback != null) {
            mSelectedProviderCallback.onProviderSelected(null, null);
        }

    }

    /**
     * Builds a new list on each message. Entries that fail to deserialize are dropped without a
     * log entry, so the delegate may get fewer providers than were sent.
     */
    private void handleDisplayProviderDialog(Bundle bundle){
        handleMessage(bundle);

        ArrayList<String> mvpdStringList = bundle.getStringArrayList("mvpd_data");
        mProviders = new ArrayList<>();

        for (String mvpdString : mvpdStringList) {
            try {
                mProviders.add(Mvpd.deserialze(mvpdString));
            } catch (IOException | ClassNotFoundException e) {
            }
        }

        if(mDelegate != null) mDelegate.providerListReceived(mProviders);

    }

    private void handleNavigateToUrl(Bundle bundle){
        handleMessage(bundle);

        String targetUrl = bundle.getString("url");

        if(targetUrl != null){
            // The indexOf checks require the path text after the first character. For example,
            // "/logout" at position 0 returns 0 and is not handled.
            if(targetUrl.indexOf("/authenticate/saml") > 0) {

                if(mDelegate != null) mDelegate.providerSelectedWithLoginUrl(targetUrl);
                if(mAuthProvidersCallback != null) mAuthProvidersCallback.onProviderSelectedWithLoginUrl(targetUrl);


            } else if (targetUrl.indexOf("/logout") > 0) {
                logoutWithUrl(targetUrl);
            }
        }
    }

    /**
     * Destroys any earlier logout WebView before creating a new one, so at most one is kept. The
     * page loads with JavaScript enabled.
     */
    private void logoutWithUrl(String url){
        if (mLogoutWebView != null) {
            mLogoutWebView.destroy();
        }
        mLogoutWebView = new WebView(mContext);
        mLogoutWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Do not load pages with SSL certificate errors
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (AuthenticationManager.getInstance().isUrlAdobePass(url)){
                }
            }

        });

        mLogoutWebView.getSettings().setJavaScriptEnabled(true);
        mLogoutWebView.loadUrl(url);

        Handler mainHandler = new Handler(Looper.getMainLooper());

        // Treat the user as logged out after a fixed delay instead of waiting for the logout page
        Runnable hackyLogoutCheck = new Runnable() {
            @Override
            public void run() {
                isSignedIn = false;
                // setProvider(null) also sets mIsProviderSetToNull and clears the library's
                // provider, so the next signed-out status calls getAuthentication.
                setProvider(null);

                if(mAuthenticationCallback != null){
                    mAuthenticationCallback.onLoggedOut();
                }
            }
        }; // end hacky runnable


        // Posted to the main looper. It runs 2000 ms after loadUrl whether or not the page has
        // finished loading.
        mainHandler.postDelayed(hackyLogoutCheck, 2000);

    }

    /**
     * event_data is read by position. Event 0 uses four leading entries, event 1 uses six and
     * event 2 uses one, and each is followed by three device entries. A shorter list throws
     * IndexOutOfBoundsException.
     */
    private void handleSendTrackingData(Bundle bundle){
        int eventType = bundle.getInt("event_type");
        ArrayList<String> trackingArgs = bundle.getStringArrayList("event_data");
        String eventString = "";
        int i = 0;

        switch(eventType) {
            case 0:
                eventString += "SUCCESSFUL: " + (trackingArgs.get(i).equals("true") ? "YES" : "NO") + "\n\n"; i++;
                eventString += "MVPD ID: " + trackingArgs.get(i) + "\n\n"; i++;
                eventString += "GUID: " + trackingArgs.get(i) + "\n\n"; i++;
                eventString += "CACHED: " + trackingArgs.get(i) + "\n\n"; i++;
                break;

            case 1:
                eventString += "SUCCESSFUL: " + (trackingArgs.get(i).equals("true") ? "YES" : "NO") + "\n\n"; i++;
                eventString += "MVPD ID: " + trackingArgs.get(i) + "\n\n"; i++;
                eventString += "GUID: " + trackingArgs.get(i) + "\n\n"; i++;
                eventString += "CACHED: " + trackingArgs.get(i) + "\n\n"; i++;
                eventString += "ERROR: " + trackingArgs.get(i) + "\n\n"; i++;
                eventString += "ERROR DETAILS: " + trackingArgs.get(i) + "\n\n"; i++;
                break;

            case 2:
                eventString += "MVPD ID: " + trackingArgs.get(i) + "\n\n"; i++;
                break;

            default:
                throw new RuntimeException("setTrackingData(): Unknown event type.");
        }

        eventString += "DEVICE TYPE: " + trackingArgs.get(i) + "\n\n"; i++;
        eventString += "CLIENT TYPE: " + trackingArgs.get(i) + "\n\n"; i++;
        eventString += "OS: " + trackingArgs.get(i) + "\n\n";

    }

    /**
     * Keys 0 to 2 take the simple result when present. Key 3 is the user metadata requested by
     * requestUserMetadata. Any other key throws.
     */
    private void handleSetMetadataStatus(Bundle bundle){
        MetadataKey key = (MetadataKey)bundle.getSerializable("key");
        MetadataStatus result = (MetadataStatus)bundle.getSerializable("result");
        String encodedValue = null;
        String decryptedValue = null;
        String resultString = "";

        switch(key.getKey()) {
            case 0:
                if (result != null && result.getSimpleResult() != null) {
                    resultString = result.getSimpleResult();
                }
                break;
            case 1:
                String resourceId = key.getArgument("resource_id");
                if (result != null && result.getSimpleResult() != null) {
                    resultString = result.getSimpleResult();
                }
                break;
            case 2:
                if (result != null && result.getSimpleResult() != null) {
                    resultString = result.getSimpleResult();
                }
                break;
            case 3:
                boolean encrypted = false;

                String user_metadata_name = key.getArgument("user_metadata_name");

                if (result != null && result.getUserMetadataResult() != null) {
                    encrypted = result.isEncrypted();
                    encodedValue = (String) result.getUserMetadataResult();

                    if (encrypted) {
                        try {
                            // Example: an encrypted answer that fails to decrypt leaves
                            // decryptedValue null, so mUserID becomes null and the log shows
                            // "Value decrypted: None".
                            decryptedValue = SignatureGenerator.getInstance(mContext.getResources(), 2048).decryptCiphertext(encodedValue);
                        } catch (AccessEnablerException e) {
                            Timber.e(e.toString());
                        }
                    }
                }

                resultString = "Key: " + (user_metadata_name != null ? user_metadata_name : "None") +
                        "\nEncrypted: " + encrypted +
                        "\nValue: " + (encodedValue != null ? encodedValue : "None");

                if (encrypted) {
                    resultString += "\nValue decrypted: " + (decryptedValue != null ? decryptedValue : "None");
                }

                // mUserID takes the decrypted value when the answer is encrypted, otherwise the
                // value as received.
                mUserID = encrypted ? decryptedValue : encodedValue;

                // Called even when mUserID is null or no provider is cached, so receivers must
                // accept null values.
                if(mSelectedProviderCallback != null){
                    mSelectedProviderCallback.onProviderSelected(mUserID, mSelectedProvider);
                }

                Timber.d("getUserMetadata:\n" + resultString);

                break;

            default:
                throw new RuntimeException("setRequestor(): Unknown status code.");
        }
    }

    /**
     * Joins the returned resource ids with newlines when the list is non-empty.
     */
    private void handlePreauthorizedResources(Bundle bundle){
        ArrayList<String> resourceIds = bundle.getStringArrayList("resources");

        if (resourceIds.size() != 0) {
            Utils.joinStrings(resourceIds, "\n");
        }

    }

    /**
     * One-shot read. After setRequestorScreen("home"), the first call returns "home" and the next
     * returns null.
     */
    public String getRequestorScreen() {
        String ret = requestorScreen;
        requestorScreen = null;
        return ret;
    }

    public void setRequestorScreen(String requestorScreen) {
        this.requestorScreen = requestorScreen;
    }

    /**
     * Takes its arguments in the order resourceId, token, url. doInBackground runs on a worker
     * thread, and onPostExecute runs on the UI thread.
     */
    private class MediaTokenValidatorTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(String... args) {
            // A new client is made on each run, and the finally block shuts down its connection
            // manager on every path.
            HttpClient httpclient = new DefaultHttpClient();
            try {
                String resourceId = args[0];
                String token = args[1];
                String url = args[2];

                HttpPost httppost = new HttpPost("https://sp.auth.adobe.com/tvs/v1/sign");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("mediaToken", Utils.base64Encode(token.getBytes())));
                nameValuePairs.add(new BasicNameValuePair("resource", Utils.base64Encode(resourceId.getBytes())));
                // URLEncoder already encodes the url, and UrlEncodedFormEntity encodes the whole
                // form again. A null url throws here and the run ends with the fixed problem
                // message.
                nameValuePairs.add(new BasicNameValuePair("url", URLEncoder.encode(
                        url, "UTF-8")));
                nameValuePairs.add(new BasicNameValuePair("cdn", "akamai"));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                //Execute and get the response.
                HttpResponse response = httpclient.execute(httppost);
                String fullResponse = null;

                int statusCode = response.getStatusLine().getStatusCode();

                // A 200 returns null after reading only the first body line. Any other status
                // returns the whole body as text in the platform's default charset.
                if (statusCode == 200) {
                    BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

                    // The first line of the response is the signed video URL
                    String akamaiUrl = rd.readLine();
                    rd.close();

                    if(mAuthorisationCallback != null){
                        mAuthorisationCallback.onAuthorisedWithUrl(akamaiUrl);

                    }
                } else {
                    InputStream stream = response.getEntity().getContent();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    while((bytesRead = stream.read(buffer)) != -1) {
                        baos.write(buffer, 0, bytesRead);
                    }
                    stream.close();

                    fullResponse = new String(baos.toByteArray());
                }


                return fullResponse;

            }catch (Exception ex) {
                Timber.e(ex.getMessage());
            } finally {
                httpclient.getConnectionManager().shutdown();
            }


            // Reached only after an exception. The caller treats this text as a failed
            // authorisation.
            return "problem interacting with validator service";
        }
    }



}
