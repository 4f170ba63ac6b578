package com.calbeto.pdk.renderer.processes.managers;

import com.calbeto.pdk.renderer.processes.managers.decoder.IUrlDecoder;
import com.calbeto.pdk.renderer.util.StringUtil;
import com.calbeto.pdk.smil.api.shared.data.BaseClip;
import com.calbeto.pdk.smil.api.shared.data.BaseClipRaw;
import com.calbeto.pdk.smil.api.shared.data.CategoryInfo;
import com.calbeto.pdk.smil.api.shared.data.CustomData;
import com.calbeto.pdk.smil.api.shared.data.HyperLink;
import com.calbeto.pdk.smil.api.shared.data.NameSpace;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.smil.api.shared.data.Rating;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ClipManager {
	
	@Inject
	IUrlDecoder decoder;
	
	StringUtil stringUtil = new StringUtil();
	
	public Playlist processPlayList(Playlist playlist) {

		Playlist pl = playlist;
		
		pl.getBaseClips().size();
		
		// Determine is the base clips hav ecustom data in the raw tracking data, or copyright info.
		
		boolean foundTrackingData = false;
		boolean foundTrackingDataInCopyright = false;
		BaseClip bc = null;
		
		for(BaseClip baseClip : playlist.getBaseClips()){
			BaseClipRaw raw = baseClip.getRawData();
		
			if(raw.trackingData != null && !raw.trackingData.isEmpty()) foundTrackingData = true;
			if(raw.copyright != null && !raw.copyright.isEmpty()) foundTrackingDataInCopyright = true;
		
			if(foundTrackingData  || foundTrackingDataInCopyright) {
				bc = baseClip;
				break;
			}
		}
		
		if(bc != null){
			
			Map<String, Object> tracking;
			
			if(foundTrackingData) {
				tracking = parseTrackingData(bc.getRawData().trackingData, false);
				bc.setTrackingData(bc.getRawData().trackingData);
			} else {
				tracking = parseTrackingData(bc.getRawData().copyright, true);
			}
			
			// d and pd go through Long.parseLong, which throws NumberFormatException on
			// non-numeric text. pd becomes the airdate through Date(long), read as epoch
			// milliseconds.
			if(tracking.containsKey("d"))
				pl.setCurrentDate(Long.parseLong((String) tracking.get("d")));
					
			if(tracking.containsKey("prid"))
				pl.setPlaylistID((String) tracking.get("prid"));
		
			if(tracking.containsKey("un"))
				pl.setUserName((String) tracking.get("un"));
			
			if(tracking.containsKey("cc") )
				pl.setCountryCode((String) tracking.get("cc"));
				
			if(tracking.containsKey("rc"))
				pl.setRegionCode((String) tracking.get("rc"));
			
			if(tracking.containsKey("p"))
				pl.setFeed((String) tracking.get("p"));
				
			if(tracking.containsKey("af"))
				pl.setAffiliate((String) tracking.get("af"));
					
			if(tracking.containsKey("pl"))
				pl.setPlayer((String) tracking.get("pl"));
			
			if(tracking.containsKey("br"))
				pl.setBrowser((String) tracking.get("br"));
				
			if(tracking.containsKey("os"))
				pl.setOperatingSystem((String) tracking.get("os"));
			
			if(tracking.containsKey("c"))
				pl.setCid((String) tracking.get("c"));
				
			if(tracking.containsKey("aid"))
				pl.setAccountID((String) tracking.get("aid"));
		
			if(tracking.containsKey("do"))
				pl.setDomain((String) tracking.get("do") );
					
			if(tracking.containsKey("ip"))
				pl.setIpAddress((String) tracking.get("ip"));
					
			if(tracking.containsKey("mediaPid"))
				pl.setMediaPID((String) tracking.get("mediaPid"));
			
			if(tracking.containsKey("pd"))
				pl.setAirdate(new Date(Long.parseLong((String) tracking.get("pd"))));
		
			if(tracking.containsKey("bc"))
				pl.setCustomerCode((String) tracking.get("bc")); 
			
			if(tracking.containsKey("pid"))
				pl.setReleasePID((String) tracking.get("pid"));
				
		}
		
		return pl;
	}
	
	public BaseClip processBaseClip(BaseClip baseClip) {
		
		BaseClip bc = baseClip;		
		BaseClipRaw raw = bc.getRawData();

		// Process Duration
		if(raw.dur != null){
			// A trailing "ms" unit is cut off, so "30000ms" becomes "30000". Requiring msLoc > 0
			// leaves a value that starts with "ms" untouched. Any other suffix reaches parseInt
			// and throws.
			String dur = raw.dur;
			int msLoc = dur.indexOf("ms");
			
			if(msLoc > 0 )
				dur = dur.substring(0, msLoc);
			
			bc.setReleaseLength(Integer.parseInt(dur));
			
			// True length starts out equal to release length. Tracking data read further down may
			// overwrite both.
			bc.setTrueLength(bc.getReleaseLength());
		}
		
		// Process the tags
		if(raw.tags != null){
			
			// The flag is set only when the whole tags value equals "overlay", ignoring case, so
			// "overlay,foo" leaves it unset.
			if("overlay".equals(raw.tags.toLowerCase())){
				bc.setOverlay(true);
			}
		}
		
		if(raw.moreInfo != null) {
	
			Map<String, String> mi = raw.moreInfo;
			
			// A link is built only when href is present. alt, target and tracking are optional,
			// and each has its escaped commas restored.
			if(mi.get("href")  != null){
				HyperLink hl = new HyperLink();
				
				hl.href = stringUtil.unescapeUrlCommas(mi.get("href"));
				
				if(mi.get("alt") != null)
					hl.alt = stringUtil.unescapeUrlCommas(mi.get("alt"));
				
				if(mi.get("target") != null)
					hl.target = stringUtil.unescapeUrlCommas(mi.get("target"));
				
				if(mi.get("tracking") != null)
					hl.clickTrackingUrls.add(stringUtil.unescapeUrlCommas(mi.get("tracking")));
				
				hl.baseURL = stringUtil.unescapeUrlCommas(bc.getBaseURL());
				
				bc.setMoreInfo(hl);
			}
		}
	
		// Process all the categories for the base clip.
		if (raw.categories != null && raw.categories.length() > 0) {
		
			List<CategoryInfo> categories = new ArrayList<CategoryInfo>();
			String[] rawCats = raw.categories.split(",");
			
			for (String rawCat : rawCats) {
				String scheme = "";
				String label = "";
				String name = "";
				
				// Each entry is read from the right as scheme:label:name. "a:b:c" gives scheme
				// "a", label "b" and name "c"; "b:c" gives label "b" and name "c"; "c" gives only
				// a name. Because lastIndexOf is used, extra colons stay in the scheme, so
				// "x:y:b:c" gives scheme "x:y".
				int split = rawCat.lastIndexOf(":");
				if (split >= 0) {
					name = rawCat.substring(split + 1);
					rawCat = rawCat.substring(0, split);
					int index = rawCat.lastIndexOf(":");
					if (index >= 0) {
						label = rawCat.substring(index + 1);
						scheme = rawCat.substring(0, index);
					} else {
						label = rawCat;
					}
				} else {
					name = rawCat;
				}
				
				CategoryInfo categoryInfo = new CategoryInfo();
				// Encoded commas and colons are restored only after splitting, so they survive
				// inside name and label. The scheme is left as it is.
				categoryInfo.setName(stringUtil.replaceStr(stringUtil.replaceStr(name, "%2C", ","), "%3A", ":"));
				categoryInfo.setLabel(stringUtil.replaceStr(stringUtil.replaceStr(label, "%2C", ","), "%3A", ":"));
				categoryInfo.setScheme(scheme);
				categories.add(categoryInfo);
			}
			bc.setCategories(categories);
		}

		// Process Ratings
		if (raw.ratings != null && raw.ratings.length() > 0) {
			
			List<Rating> ratings = new ArrayList<Rating>();
			String[] rawRats = raw.ratings.split(",");
			
			for (String rawRat : rawRats) {
				
				String scheme = null; // rating scheme
				String rating= null;
				
				// With exactly one colon, the left part is the scheme. With any other count the
				// scheme stays null and only the first part is used, so "a:b:c" gives rating "a".
				String[] split = rawRat.split(":");

				List<String> subRatings = null;
				
				if (split.length == 2) {
					scheme = decoder.decodeComponent(split[0]);
					rating = decoder.decodeComponent(split[1]);
				} else {
					rating = decoder.decodeComponent(split[0]);
				}
				// A decoded rating that holds both a space and a comma carries sub-ratings after
				// its first space. For example, "TV-14 D,L" gives rating "TV-14" and sub-ratings
				// "D" and "L".
				if (rating.indexOf(" ")  >= 0 && rating.indexOf(",")  >= 0) {
					String[] subs = rating.substring(rating.indexOf(" ")).replaceAll(" ", "").split(",");
					subRatings = Arrays.asList(subs);
					rating = rating.split(" ")[0];
				}
				Rating ratingInfo = new Rating();
				ratingInfo.setScheme(scheme);
				ratingInfo.setRating(rating);
				ratingInfo.setSubRatings(subRatings);
				ratings.add(ratingInfo);
			}
			bc.setRatings(ratings);
		}
		
		// Process copyright info and embeedded custom data, if avaialble.
		if(raw.copyright != null || raw.trackingData != null){
			Map<String, Object> trackingData;
					
			if(raw.trackingData != null) {
				trackingData = parseTrackingData(raw.trackingData, false);
				bc.setCopyright(raw.copyright);
			} else { 
				trackingData = parseTrackingData(raw.copyright, true);
				bc.setCopyright((String) trackingData.get("copyright"));
			}
			
			String cr  =  bc.copyright;
			// A notice without "(c)" gets a © prefix, so "ACME" becomes "© ACME". A notice with
			// "(c)" has each "(c)" replaced by ©. Results shorter than three characters become
			// empty, so an empty notice turns into "© " and then into "".
			String crSymbol = Character.toString('\u00A9');
		
			if(cr != null && cr.indexOf("(c)") == -1 ){
				cr  =  crSymbol + " " + cr;
			} else if(cr != null) {
				cr = cr.replace("(c)", crSymbol);
			}
			
			if(cr != null && cr.length() <  3) cr = "";
		
			bc.setCopyright(cr);
			
			if(trackingData.get("ci") != null){
				// ci is one-based in the data and is stored zero-based as the smil index. When l,
				// rid or cid hold arrays, that index picks this clip's entry, so ci=2 selects
				// element 1. Bitrate is read only when ci is present.
				bc.setSmilIndex(Integer.parseInt((String)trackingData.get("ci")) - 1);
			
				Object l = trackingData.get("l");
			
				if(l != null){
					if(l instanceof String) {
						bc.setReleaseLength(Integer.parseInt((String)l));
						bc.setTrueLength(bc.getReleaseLength());
					} else if(l instanceof String []){
						bc.setReleaseLength(Integer.parseInt(((String [])l)[bc.getSmilIndex()]));
						bc.setTrueLength(bc.getReleaseLength());
					}
				}
			
				l = trackingData.get("rid");
			
				if(l != null){
					if(l instanceof String ){
						String rid = (String) l;
						bc.setReleaseID(rid);
					} else if(l instanceof String [] ){
						bc.setReleaseID(((String [])l)[bc.getSmilIndex()]);
					}
				}
			
				l = trackingData.get("cid");
				if(l != null){
					if(l instanceof String )
						bc.setContentID((String)l);
					else if(l instanceof String [])
						bc.setContentID(((String [])l)[bc.getSmilIndex()]);
				}
							
				if(trackingData.containsKey("b"))
					bc.setBitrate(Long.parseLong((String) trackingData.get("b")));
			}
		}
		
		// Width and height must be plain integers, because parseInt throws on anything else.
		if(raw.width != null)
			bc.setWidth(Integer.parseInt(raw.width));
		if(raw.height != null)
			bc.setHeight(Integer.parseInt(raw.height));
	
		// Parse any exposed custom data
		if(raw.contentCustomData != null) {
			bc.setContentCustomData(parseCustomData(raw.contentCustomData));
		}
		if(raw.outletCustomData != null) {
			bc.setOutletCustomData(parseCustomData(raw.outletCustomData));
		}
		if(raw.ownerCustomData != null) {
			bc.setOwnerCustomData(parseCustomData(raw.ownerCustomData));
		}
		
		return bc;
	}
	
	private CustomData parseCustomData(Map<String, String> map) {
		
		// When ns is present, it is split on "$", and its first two parts are passed to NameSpace.
		// It must therefore contain a "$". Every key other than ns is copied as a custom value.
		String ns = map.get("ns");
		
		NameSpace nameSpace = null;
		
		if(ns != null){
			String[] nsArray = ns.split("\\$"); 
			nameSpace = new NameSpace(nsArray[0], nsArray[1]);
		}
		
		CustomData customData = new CustomData(nameSpace);
		
		for(String prop : map.keySet()){
			if(!"ns".equals(prop))
				(customData).addValue(prop,map.get(prop));
		}
		
		return customData;
	}

	private Map<String, Object> parseTrackingData(String tracking, boolean hasCopyright) {
		Map<String, Object> data =  new HashMap<String, Object>(); 
		
		if(tracking != null && !tracking.isEmpty())
		{
			if(tracking.indexOf("|") < 0 ){
				if(hasCopyright)
					data.put("copyright", tracking);
			} else {
				String[] datas = tracking.split("\\|");
	
				if(hasCopyright)
					data.put("copyright" , datas[0] ); 
			
				for(int i = 0; i < datas.length;  i++){
					// Segments without "=" are skipped. With several "=" only the first two parts
					// count, so "a=b=c" stores key a with decoded "b".
					String[] pair = datas[i].split("=");
					if(pair.length != 1) {
						
						if(pair[1].indexOf(",") > 0){
							data.put(pair[0], decoder.decodeQueryString(pair[1]));
						} else {
							data.put(pair[0], decoder.decodeQueryString(pair[1]));
						}
					}
				}
			}
		}
		
		return data;
	}
	
}
