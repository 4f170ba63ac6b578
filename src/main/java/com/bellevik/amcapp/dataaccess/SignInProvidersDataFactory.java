/*
 * Supplies sign-in provider data by reading a JSON file bundled in the app's assets, parsing it
 * into a SignInProvidersResponse and handing it to the caller's callback on the calling thread,
 * before getProviders returns.
 */
package com.bellevik.amcapp.dataaccess;

import android.content.Context;

import com.bellevik.amcapp.models.SignInProvidersResponse;
import com.bellevik.amcapp.utils.AssetUtil;

public class SignInProvidersDataFactory {
    public interface SignInProvidersReceivedCallback{
        void OnProvidersDataReceived(SignInProvidersResponse providersResponse);
    }

    private Context mContext;

    public SignInProvidersDataFactory(Context context)
    {
        mContext = context;
    }

    public void getProviders(SignInProvidersReceivedCallback callback)
    {
        String json = AssetUtil.getJsonFromAssetPath("fakedata/signInProviders.json", mContext);
        callback.OnProvidersDataReceived( SignInProvidersResponse.fromJson(json) );
    }
}
