/*
 * Static helpers for the player: an MD5 hex code for a stream URL, a device id read from system
 * settings with fallbacks, second-level date comparison, null-tolerant equality, API-level checks,
 * URL host checks and host-to-IP rewriting. There are also two native CPU queries backed by a
 * library that the static initializer loads.
 */
package com.akamai.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.net.InetAddress;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class Utils {

	private static final String TAG = "Utils";
	static {
		// A load failure is only printed, so the native methods then throw UnsatisfiedLinkError
		// when called.
		try {
			System.loadLibrary("android_player");
		} catch(UnsatisfiedLinkError exc) {
			exc.printStackTrace();
		}
	}
	
	
	public static final String getCodeFromStreamUrl (String sInUrl) {
		try {
			MessageDigest oMdAlgo = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the code depends on the device
			// encoding for non-ASCII URLs.
			oMdAlgo.update(sInUrl.getBytes());
			byte[] oMessageDigest = oMdAlgo.digest();
			StringBuffer oHexString = new StringBuffer();
			for (int i=0;i<oMessageDigest.length;i++) {
				// Masking gives 0..255 and short values are padded to two digits: byte -1 becomes
				// "ff" and 10 becomes "0a", giving 32 characters for MD5. The method returns an
				// empty string if MD5 is unavailable.
				String h = Integer.toHexString(0xFF & oMessageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				oHexString.append(h);
			}
			return oHexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Tries the secure ANDROID_ID first, then the same key through Settings.System when that is
	 * null or empty, and returns "Unknown" only when the result is still null.
	 */
	public static final String getDeviceId(Context oInContext) {
		//we will use ANDROID ID + required checks
		String sDeviceId = null;
		//try settings secure 
		sDeviceId = Settings.Secure.getString(oInContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (sDeviceId != null && sDeviceId.length()>0) {
		}
		else {
			//try settings
			sDeviceId = Settings.System.getString(oInContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		
		// verify not still null
		if (sDeviceId == null) {
            //then last try - set to Unknown
            sDeviceId = "Unknown";				
		}
		
		return sDeviceId;
	}
	
	
	/**
	 * Compares local-time calendar fields through the deprecated Date getters and ignores
	 * milliseconds, so 12:00:05.100 and 12:00:05.900 are equal; any null argument, even two, gives
	 * false.
	 */
	public static final boolean equalDatesSecondLevel(Date oInTimeStemp1, Date oInTimeStemp2) {
		if (oInTimeStemp1 == null || oInTimeStemp2 == null) return false;
		if (oInTimeStemp1.getYear() == oInTimeStemp2.getYear() && 
			oInTimeStemp1.getMonth() == oInTimeStemp2.getMonth() &&
			oInTimeStemp1.getDate() == oInTimeStemp2.getDate() &&
			oInTimeStemp1.getHours() == oInTimeStemp2.getHours() &&
			oInTimeStemp1.getMinutes() == oInTimeStemp2.getMinutes() &&
			oInTimeStemp1.getSeconds() == oInTimeStemp2.getSeconds())
			return true;
		else 
			return false;
	}
	
	public static boolean areEqual(Object o1, Object o2) {
        // Two nulls count as equal; otherwise o1's equals decides.
        return (o1 == null) ? (o2 == null) : (o1.equals(o2));
    }
	
	public static final boolean isAndroid3OrAbove() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			return true;
		} else {
			return false;
		}
	}
	
	public static final boolean isAndroid31rAbove() {	
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
			return true;
		} else {
			return false;
		}
	}
	
    public static final boolean isAndroid412rAbove() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return true;
        } else { 
            return false;
        }
    }
	
	public static final boolean isAndrodoi403rBelow() {
	    // True for API level 15 and below.
	    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) { 
            return true;
        } else { 
            return false;
        }
	}

	public static final boolean isAndroid40rAbove() {    
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return true;
        } else { 
            return false;
        }
	}
	
	public static final boolean isAndroid42rAbove() {    
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) { 
            return true;
        } else { 
            return false;
        }
	}
	
	
	public static final boolean isNonStandardHost(String url) {		
		// The underscore may appear anywhere in the string, not only in the host.
		return url.contains("_");
	}
	
	public static final boolean isHTTPS(String url) {
		return (url == null? false : url.startsWith("https"));
	}
	
	public static final URL setIPasHost(URL inUrl) throws Exception {
		try {
			// This does a blocking DNS lookup; failures are logged with the URL and rethrown.
			InetAddress oInetAdd = InetAddress.getByName(inUrl.getHost());
			// String.replace swaps every occurrence of the host text in the whole URL, including
			// any in the path.
			return new URL(inUrl.toString().replace(inUrl.getHost(), oInetAdd.getHostAddress()));
		} catch (Exception e) {
			Log.e(TAG, "Error resolving IP address from URL: " + inUrl);
			throw e;
		}
	}
	
	// native methods
	public native static int getCPUCores();
	public native static int getCPUBogoMips();

}
