/*
 * Fetches a whole URL into memory over HttpURLConnection. Before the request it strips surrounding
 * quotes, may swap the host for an IP while sending the original name as Host, and adds user
 * agent, referer, range and cookie headers. It records the response code, expiry, measured
 * bandwidth and final URL for the getters, and can parse Set-Cookie headers into a table that
 * later requests resend. Another thread may call cancelDownload; the cancel flag stays set until
 * resetCancelDownload.
 */
package com.akamai.media.hls;

import android.os.Build;
import android.util.Log;

import com.akamai.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.util.ByteArrayBuffer;

public class HttpDownloader {

	// initial capacity of the buffer holding the downloaded data
	private static final int STORE_BUFFER_SIZE = 1048576 * 2;
	// buffer size to read data from input stream into the byte array buffer
	private static final int READ_BUFFER_SIZE = 4096;
	/**
	 * The connection and stream are fields so that cancelDownload can close them from another
	 * thread.
	 */
	HttpURLConnection mConnection = null;
	BufferedInputStream mInputStream = null;
	/**
	 * Zero when the response has no expiry.
	 */
	private long mExpiration = 0;
	/**
	 * Bits per millisecond of the last complete download, which equals kilobits per second.
	 */
	private int mBandwidth = 0;
	private int mLastHttpResponseCode = 0;
    private volatile boolean mCancel = false;
	/**
	 * Once set, these cookies are sent with every later request from this instance.
	 */
	private Hashtable<String, String> mCookies = null; 
    private String mReferer = "";
    private String mProcessedURL = null;
    private final static String TAG = "HttpDownloader";
	
	/**
	 * Returns the body, or null on an empty or malformed URL, an HTTP 400–599 response, a cancel
	 * or any caught error. startByte is sent unchanged as the Range header value.
	 */
	public byte[] loadFile(String urlName, String startByte, boolean getCookies) {
		byte[] result = null;
		
        if (urlName != null && urlName.length() != 0) {
            Log.d(TAG, "Downloading file: "
                    + urlName.substring(urlName.lastIndexOf('/') + 1));
        } else {
            Log.e(TAG, "URL to download is null or empty");
            return null;
        }
		String host = null;
		URL oURL = null;
		long start = 0;
		StringBuilder url = new StringBuilder(urlName);
		if (url.charAt(0) == '\"')
		{
			url.deleteCharAt(0);
		}
		if (url.charAt((url.length() - 1)) == '\"')
		{
			url.deleteCharAt(url.length() - 1);
		}
		urlName = url.toString();
		try
		{
			oURL = new URL(urlName);
			// The request goes to the IP, and the original name is sent in the Host header.
			if (Utils.isNonStandardHost(oURL.getHost())) {
				host = oURL.getHost();
	    		// Replace host with ip
				oURL = Utils.setIPasHost(oURL);
	        }
			
		} catch (Exception e) {
			Log.e(TAG, urlName + " " + e.getMessage());
			return result;
		}
		
		start = System.currentTimeMillis();
		
		try {
			mConnection = (HttpURLConnection)oURL.openConnection();
			// Set user agent to SDK Version, Android Version, Device
			String userAgent = String.format("Android SDK HW (%s; %s; %s; %s)", "5.0.1",
					android.os.Build.VERSION.RELEASE, android.os.Build.DEVICE,android.os.Build.CPU_ABI); 
			if ( host != null)
			{
				mConnection.setRequestProperty("Host", host);
			}
			mConnection.setRequestProperty("User-Agent", userAgent);
			if ( mReferer.length() > 0 )
			{
		    	mConnection.setRequestProperty("Referer", mReferer);
			}
			if (null != startByte)
				mConnection.addRequestProperty("Range", startByte);
			
			if (mCookies != null)
				writeCookies(mConnection, mCookies);
			
			// Reading headers connects, so all request properties must be set before this line.
			mExpiration = mConnection.getExpiration();

			mLastHttpResponseCode = mConnection.getResponseCode();
			
			// The response code stays recorded, and the finally block still disconnects.
			if (mLastHttpResponseCode >= HttpURLConnection.HTTP_BAD_REQUEST
					&& mLastHttpResponseCode < 600) {
				Log.e(TAG,
						"Aborting download [HTTP response code "
								+ mLastHttpResponseCode + "] for "
								+ urlName.substring(urlName.lastIndexOf('/') + 1));
				
				return null;
			}

			mInputStream = new BufferedInputStream(
					mConnection.getInputStream(), READ_BUFFER_SIZE);
			ByteArrayBuffer baf = new ByteArrayBuffer(STORE_BUFFER_SIZE);
			

			int readChunck;
			byte[] data = new byte[READ_BUFFER_SIZE];

			// A cancel closes the stream, so read either throws or ends, and the flag is checked
			// after each chunk.
			while ((readChunck = mInputStream.read(data)) != -1) {
				if (mCancel)
					return result;
				baf.append(data, 0, readChunck);
			}

			mInputStream.close();
			long elapsed = System.currentTimeMillis() - start;
			// For example, 500000 bytes in 2000 ms gives 4000000 / 2000 = 2000; elapsed is clamped
			// to 1 to avoid dividing by zero.
			mBandwidth = (int) ((baf.length() * 8) / (elapsed > 0 ? elapsed : 1));
			Log.d(TAG,
					"Downlad complete. File: "
							+ urlName
									.substring(urlName.lastIndexOf('/') + 1)
							+ ". Size: "
							+ (int) baf.length() / 1024
							+ "K, Bandwidth: " + mBandwidth
							+ "KB/s");

			// init is true, so cookies from earlier responses are replaced.
			if (getCookies)
				readCookies(mConnection,false,true);
			
			// After same-protocol redirects this is the final URL, which HlsClient compares with
			// the requested one.
			mProcessedURL = mConnection.getURL().toString();
			
			return baf.toByteArray();
		} catch (UnknownHostException e) {
			// Some times DNS does not manage to resolve the host name,
			// retry with the resolved URL as a work around.
			if (Utils.isNonStandardHost(mConnection.getURL().getHost())) {
				return loadFile(mConnection.getURL().toString(), startByte, getCookies);
			}
		} catch (IOException e) {
			try {
				// Even after an I/O error, the response code is captured so callers can report it.
				mLastHttpResponseCode = mConnection.getResponseCode();

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Errors caused by a cancel are not logged.
			if (!mCancel) {
				Log.e(TAG, "Error: " + e.getMessage());
				Log.e(TAG, "Url: " + urlName);
			}
					
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "Error: " + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(TAG, "Error: " + e.getMessage());
			Log.e(TAG, "Host: " + oURL.getHost());
			e.printStackTrace();
		} finally {
			// Disconnect in every case, including after a cancel.
			if (mConnection != null)
				mConnection.disconnect();
		}
			
		// Reached only after a caught exception, returning null.
		return result;
		
	}
	
	/**
	 * The table must already exist, from readCookies or setCookies; an empty table gives null.
	 */
	public Hashtable<String, String> getCookies()
	{
		return mCookies.isEmpty() ? null : mCookies;
	}
	
	public void setCookies(Hashtable<String, String> cookies)
	{
		mCookies = cookies;
	}
	
	/**
	 * Builds "k1=v1; k2=v2" in Hashtable enumeration order, which is unspecified.
	 */
	public void writeCookies(HttpURLConnection urlConn, Hashtable<String, String> cookies)
	{
		String cookiesString = "";
		for(Enumeration<String> e = cookies.keys(); e.hasMoreElements();) 
		{
			String key = e.nextElement();
	        
	        cookiesString += key + "=" + cookies.get(key);
	        
	        if(e.hasMoreElements())
	        {
	        	cookiesString += "; ";
	        }
	    }
		
		urlConn.setRequestProperty("Cookie", cookiesString);
	}
	
	
	
	/**
	 * Walks header fields from index 1 until the first null key, matching only the exact name
	 * "Set-Cookie". It keeps the text before the first ';' and splits it at the first '=', so
	 * "sid=abc; Path=/" stores sid → abc. With init true, existing cookies are cleared first.
	 */
	public void readCookies(HttpURLConnection urlConn, boolean print, boolean init)
	{
        String hdrKey;
        if (mCookies == null)
        {
        	 mCookies = new Hashtable<String, String>();
        }
        else
        {
        	if (init)
        		mCookies.clear();
        }
        
	    for (int i = 1; (hdrKey = urlConn.getHeaderFieldKey(i)) != null; i++)
        {  
	    	if (hdrKey.equals("Set-Cookie"))
	    	{
	    		String hdrVal = urlConn.getHeaderField(i);
	        	int separator = hdrVal.indexOf(";") < 0 ? hdrVal.length() : hdrVal.indexOf(";");
	        	// A value starting with ';' gives separator 0 and is skipped.
	        	if (hdrVal != null && separator > 0 )
	        	{
	        		String cookie = hdrVal.substring(0, separator);
	        		
	        		int semiColon = cookie.indexOf("=");
	        		if (semiColon != -1) 
	        		{
		        		// If a name repeats, the first value wins.
		        		if ( !mCookies.containsKey(cookie.substring(0, semiColon)) )
		        		{
		                	mCookies.put(cookie.substring(0, semiColon), cookie.substring(semiColon + 1));
		                	if (print)
		                	{
		                		System.out.println("Reading Key: " + cookie.substring(0, semiColon));
		                		System.out.println("        Val: " + cookie.substring(semiColon + 1));
		                	}
		        		}       				
	        		}		                	
	            }
	    	}
	    	
        }				
	}
	
	/**
	 * Gets whether the download is canceled
	 */
	public boolean getDownloadCanceled() {
		return mCancel;
	}

	/**
	 * Cancels the current download
	 */
	public void cancelDownload() {		
		// The volatile flag is set before the stream is closed, so the reading thread sees the
		// cancel once read returns or throws. Disconnect is tried only when a stream exists, and
		// all exceptions are swallowed.
		mCancel = true;
		
		if (mInputStream != null) {
			try {
				mInputStream.close();
				mInputStream.notify();
			} catch (IOException e) {
		    } catch (Exception e) {
			
		    }
			try {
				if (mConnection != null) {
					mConnection.disconnect();
				}
				
			} catch (Exception e) {
			}
		}
	}

	/**
	 * loadFile never clears the flag, so this must be called before reusing an instance after a
	 * cancel.
	 */
	public void resetCancelDownload() {
		mCancel = false;
	}
	
	public int getLastHttpResponseCode() {
		return mLastHttpResponseCode;
	}
	
	public int getBandwidth() {
		return mBandwidth;
	}
	
	public long getExpiration() {
		return mExpiration;
	}
	
	public void setReferer(String value)
	{
		mReferer = value;
		
	}
	
	/**
	 * Null until a download completes.
	 */
	public String getProcessedURL()
	{
		return mProcessedURL;
	}
	
}
