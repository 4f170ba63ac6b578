package com.rentario.android;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.a.a.a.f;
import com.a.a.a.g;
import com.a.a.a.h;
import com.rentario.android.net.ApiException;
import com.rentario.android.net.HttpHelper;

import java.net.URI;
import java.text.MessageFormat;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Class that represents flow control for mDialog's smart stream SDK. Use this to create streams in your app.
 */
public class Session implements SessionInterface {


	/**
	 * Set only by getSession. Every request reads the keys, subdomain and player type from it.
	 */
	private SessionContext sessionContext = null;
	/**
	 * Holds the stream from the latest getStream call. pingTrackingURLs and destroyPreRollStream
	 * act on this field, so a second getStream call points them at the new stream; each request
	 * posts for the stream it was started for.
	 */
	private Stream stream = null;
	private g signer;

	Session() {
		// Instances are created through getSession.
	}

	/**
	 * Create new instance of mDialog's smartStream session. <br/>The session can be used to get a media stream for a video asset {@see Stream}.
	 * 
	 * @param context
	 *            pass instance of {@see SessionContext} to use for this session.
	 * @return instance for session if it's valid else returns null.
	 */
	public static Session getSession(SessionContext context) {
		Session session = null;
		// All four values must be non-null. Otherwise null is returned instead of an exception
		// being thrown, so callers must check the result.
		if (context != null && context.apiKey != null && context.applicationKey != null && context.subDomain != null && context.playerType != null) {
			session = new Session();
			session.sessionContext = context;
			session.signer = new g(f.a(SessionContext.SDK_NAME + "-" + SessionContext.SDK_VERSION, context.appContext));
		} else {
			System.out.print("Session cannot be created! Please provide proper session context with apiKey, applicationKey, subDomain, playerType to create session for interacting with mDialog Services.");
		}
		return session;
	}

	/**
	 * Returns the version of sdk being used in developer's product.
	 * 
	 * @return SDK version string.
	 */
	@Override
	public String getSdkVersion() {
		return SessionContext.SDK_VERSION;
	}

	/**
	 * Create new instance of Stream to handle and manage user's interactions with video stream.
	 * 
	 * @param streamContext
	 *            pass instance of {@see StreamContext} to create and load stream in session.
	 * @return instance of stream, or null if the stream context has no asset key.
	 */
	public Stream getStream(StreamContext streamContext) {
		Stream stream = null;
		// assetKey is required because it forms part of the request path.
		if (streamContext != null && streamContext.assetKey != null) {
			stream = new Stream(streamContext);
			stream.trackingContext = this;
			// Assigned before startRequest so the background thread posts for this stream.
			this.stream = stream;
			startRequest();
		} else {
			System.out.print("Stream cannot be created! Please provide proper stream context with assetKey.");
		}
		return stream;
	}

	private void startRequest() {
		// The request runs off the caller's thread. The outcome reaches the caller only through
		// the stream's OnStreamLoadedListener callbacks, which fire once on this thread.
		final Stream target = stream;
		new Thread(new Runnable() {
			public void run() {
				postStream(target);
			}
		}).start();

	}

	private void postStream(Stream stream) {
		try {
			URI uri = new URI(MessageFormat.format("https://{0}.rentario.com/video_assets/{1}/streams", sessionContext.subDomain, stream.context.assetKey));

			HttpPost request = new HttpPost(uri);

			String baseParams = StreamUtils.buildRequestParameters(sessionContext, stream.context.streamParameters, true);
			String adParams = buildAdParams();
			String dfpVersion = buildDfpVersionParam();
			// adParams and dfpVersion are either empty or start with "&", so they append directly
			// to the form-encoded base parameters.
			String additionalFields = baseParams + adParams + dfpVersion;
			request.setEntity(new StringEntity(additionalFields));
			request.setHeader("Authorization", "mDialogAPI " + sessionContext.apiKey);
			request.addHeader("Content-Type", "application/x-www-form-urlencoded");
			HttpResponse response = HttpHelper.execute(request, false);
			String responseValue = HttpHelper.readBody(response);

			// Both 201 and 302 carry the stream base URL in Location. Only a 201 body is parsed as
			// JSON.
			switch (response.getStatusLine().getStatusCode()) {
				case 201 :
				case 302 : {
					Header locationHeader = response.getFirstHeader("Location");
					stream.initUrls(locationHeader.getValue());
					if (response.getStatusLine().getStatusCode() == 201) {
						if (responseValue != null && responseValue.trim().length() > 0) {
							JSONObject jsonObject = new JSONObject(responseValue);
							// Runs after initUrls, so URLs from the JSON body replace the ones
							// derived from Location.
							applyManifest(jsonObject, stream);
						}
					}
					// start loads stream info and the ad schedule on this thread. Listeners hear
					// streamLoaded only after that succeeds.
					stream.start();
					stream.notifyStreamLoaded();
				}
					break;
				default :
					throw new ApiException("Received error: " + response.getStatusLine().toString() + "\n" + responseValue);
			}
		} catch (Exception exception) {
			stream.notifyStreamFailed(exception.getMessage());
		}
	}

	private String buildAdParams() {
		String adsParams = "";
		try {
			// substring(1) drops the first character of the result's string form before it is
			// prefixed with "&dfp_". When h is thrown the parameter is left out.
			adsParams = "&dfp_" + signer.a(Uri.parse(""), sessionContext.appContext).toString().substring(1);
		} catch (h e) {
			// no ad parameters are added on failure
		}
		return adsParams;
	}

	private String buildDfpVersionParam() {
		String dfpVersionParam = "";
		PackageManager pm = sessionContext.appContext.getPackageManager();
		// The package that resolves this market link supplies dfp_mv. For example, versionCode 123
		// and package "x.y" give "&dfp_mv=123.x.y".
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms.ads"));
		ResolveInfo ri = pm.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
		if (ri != null && ri.activityInfo != null) {
			try {
				PackageInfo pi = pm.getPackageInfo(ri.activityInfo.packageName, 0);
				if (pi != null) {
					dfpVersionParam += "&dfp_mv=" + pi.versionCode + "." + ri.activityInfo.packageName;
				}
			} catch (PackageManager.NameNotFoundException e) {
				// package not installed, no version parameter is added
			}
		}
		return dfpVersionParam;
	}

	private void applyManifest(JSONObject jsonObject, Stream stream) {
		stream.manifestURL = StreamUtils.urlFromJson("manifest", jsonObject);
		stream.hdManifestURL = StreamUtils.urlFromJson("hd_manifest", jsonObject);
		stream.lowManifestURL = StreamUtils.urlFromJson("low_manifest", jsonObject);
		stream.activityURL = StreamUtils.urlFromJson("stream_activity", jsonObject);
		stream.streamTimeEventsURL = StreamUtils.urlFromJson("stream_time_events", jsonObject);
		stream.timedMetadataEventsURL = StreamUtils.urlFromJson("timed_metadata_events", jsonObject);
		stream.subtitlesURL = StreamUtils.subtitlesFromJson(jsonObject);
		// A pre-roll stream is created only when pre_roll_manifest is present. It shares the main
		// stream's context, and its schedule and info are filled later in Stream.setupPreRoll.
		if (StreamUtils.urlFromJson("pre_roll_manifest", jsonObject) != null) {
			Stream preRollStream = new Stream(stream.context);
			preRollStream.trackingContext = this;
			preRollStream.manifestURL = StreamUtils.urlFromJson("pre_roll_manifest", jsonObject);
			preRollStream.hdManifestURL = StreamUtils.urlFromJson("pre_roll_hd_manifest", jsonObject);
			preRollStream.lowManifestURL = StreamUtils.urlFromJson("pre_roll_low_manifest", jsonObject);
			stream.preRollStream = preRollStream;
		}
	}

	void pingTrackingURLs(String url) {
		if (url != null) {
			// Tracking parameters always come from the main stream's context, also for pings made
			// by a pre-roll stream.
			StreamUtils.pingUrl(url, sessionContext, stream.context.trackingParameters);
		}
	}

	/**
	 * Only drops the reference from the main stream. The main stream itself stays.
	 */
	void destroyPreRollStream() {
		if (stream != null) {
			stream.preRollStream = null;
		}
	}

}
