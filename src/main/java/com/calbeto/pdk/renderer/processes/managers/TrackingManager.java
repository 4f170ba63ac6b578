/*
 * Turns a clip's raw tracking URL string into a list of TrackingUrl entries. processBaseClip
 * passes the comma-separated string to doProcessTracking. That method maps each trigger;url entry
 * through getTrackingUrl and drops the entries it rejects. Trigger type 0 marks a percentage, 1 a
 * numeric time value and 2 a named action.
 */
package com.calbeto.pdk.renderer.processes.managers;

import com.calbeto.pdk.renderer.util.StringUtil;
import com.calbeto.pdk.smil.api.shared.data.BaseClip;
import com.calbeto.pdk.smil.api.shared.data.BaseClipRaw;
import com.calbeto.pdk.smil.api.shared.data.TrackingUrl;
import com.calbeto.util.log.debug.Debug;

import java.util.ArrayList;
import java.util.List;

public class TrackingManager {
	
	private final StringUtil stringUtil = new StringUtil();
	
	/**
	 * Processes the clip and sets the tracking url's to the clip.
	 */
	public BaseClip processBaseClip(BaseClip baseClip ) {
		BaseClip bc = baseClip;
		BaseClipRaw raw = bc.getRawData();
				
		String urls = raw.trackingURLs;
				
		if( urls != null )
		{
			bc.setTrackingURLs(doProcessTracking(urls));
		}
				
		return bc;
	}


	private List<TrackingUrl> doProcessTracking(String urls)
	{
		List<TrackingUrl> trackingUrls = new ArrayList<TrackingUrl>();
		// Commas separate entries, so a comma inside a URL must arrive as "[comma]" or "%2C".
		String[] trackingPairs = urls.split(",");
		
		for(String trackingPair : trackingPairs) {	
			TrackingUrl trackingUrl = getTrackingUrl(trackingPair);
			if (trackingUrl != null)
				trackingUrls.add(trackingUrl);
		}
		
		return trackingUrls;
	}
	
	private TrackingUrl getTrackingUrl(String trackingPair) {
		
		TrackingUrl trackingUrl = new TrackingUrl();
		
		// Find the tracking item and the URL
		String[] tmp = trackingPair.split(";");
		// An entry without ";" has no URL and is dropped.
		if (tmp.length < 2) return null;
		// Only the first two parts split on ";" are read, so a semicolon inside the URL must
		// arrive as "%3B".
		String trigger = tmp[0];	
		// "[comma]" is restored here, before the percent escapes below. Both lower- and upper-case
		// escapes are handled for comma and semicolon.
		String url = tmp[1].replace("[comma]", ",");
	
		boolean isPercentage; 
		
		// Any "%" marks a percentage, and the last character is dropped before parsing. So "25%"
		// gives 25.0, while "%25" fails to parse and the entry is dropped.
		isPercentage = trigger.indexOf("%") >= 0;
		
		if(isPercentage) {
			// percentage trigger
			trackingUrl.triggerType = 0;
			
			try {
				trackingUrl.triggerValue = Double.parseDouble(trigger.substring(0, trigger.length() -1));
			} catch (NumberFormatException e) {
				return null;
			}
			
			// Rejects text such as "NaN%", which parseDouble accepts as NaN.
			if(Double.isNaN(trackingUrl.triggerValue.doubleValue())) return null;
			
		} else {
			
			// action trigger
			trackingUrl.triggerType = 2;

            // Action names are case-sensitive, so "Start" falls through to the numeric parse and
            // is rejected.
            if ("start".equals(trigger)) {
				trackingUrl.triggerValue = 5;
            } else if ("stop".equals(trigger)) {
				trackingUrl.triggerValue = 4;
            } else if ("mute".equals(trigger)) {
				trackingUrl.triggerValue = 0;
            } else if ("pause".equals(trigger)) {
				trackingUrl.triggerValue = 1;
            } else if ("fullscreen".equals(trigger)) {
				trackingUrl.triggerValue = 3;
            } else if ("unpause".equals(trigger)) {
				trackingUrl.triggerValue = 6;
            } else if("unmute".equals(trigger)) {
				trackingUrl.triggerValue = 8;
            } else if("close".equals(trigger)) {
				trackingUrl.triggerValue = 7;
            } else if("acceptInvitation".equals(trigger)) {
				trackingUrl.triggerValue = 9;
            } else if("click".equals(trigger)) {
				trackingUrl.triggerValue = 10;
            } else if("complete".equals(trigger)) {
				trackingUrl.triggerValue = 11;
            } else {
				try {
					// Any other trigger must be numeric, so "15000" gives a time trigger with
					// value 15000.0. Non-numeric triggers are logged and dropped.
					Double millis = Double.parseDouble(trigger);
					// time trigger
					trackingUrl.triggerType = 1;
					trackingUrl.triggerValue = millis;
				} catch (NumberFormatException e) {
					Debug.get().error("unable to parse trigger type: " + trigger, getClass().getSimpleName());
					return null;
				}
			}	
		} 
		
		// replace escaped strings
		url = stringUtil.replaceStr(url, "%2c", ",");
		url = stringUtil.replaceStr(url, "%2C", ",");
		url = stringUtil.replaceStr(url, "%3b", ";");
		url = stringUtil.replaceStr(url, "%3B", ";");
		
		trackingUrl.URL = url;
		
		return trackingUrl;
	}

}
