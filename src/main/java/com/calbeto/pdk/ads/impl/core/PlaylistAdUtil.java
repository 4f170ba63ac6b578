package com.calbeto.pdk.ads.impl.core;

import com.calbeto.pdk.smil.api.shared.data.BaseClip;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sorts ad clips by position. The leading run of ads is PREROLL, the trailing run is POSTROLL and
 * every other ad is MIDROLL. Each ad is also numbered from 0 within its type.
 */
public class PlaylistAdUtil{

	private Map<Integer, AdType> indexToTypeMap = new HashMap<Integer, AdType>();
	private Map<Integer, Integer> indexToSlotIndexMap = new HashMap<Integer, Integer>();
	private Playlist playlist;
	
	public PlaylistAdUtil(Playlist playlist) {
		this.playlist = playlist;
		indexToTypeMap.clear();
		saveAdTypeMap(playlist.getBaseClips());
	}
	
	/**
	 * Return the type of the ad 
	 *
	 * @param index of the ad
	 * @return the type of the ad  
	 */
	public AdType getAdType(int index){
		return indexToTypeMap.get(index);
	}
	
	/**
	 * Return the index in the ad group of the ad 
	 *
	 * @param index of the ad from playlist
	 * @return index of the ad in the ad group
	 */
	public int getIndexInAdType(int index){
		// The index must belong to an ad. Any other index has no entry, and unboxing the missing
		// value throws NullPointerException.
		return indexToSlotIndexMap.get(index);
	}


	
	/**
	 * True when the clip directly after this one has no ad type. That is the case when it is
	 * content or when this is the last clip.
	 */
	public boolean isLastAdInGroup(Clip clip){		
		//this should be the true when the next clip isn't an ad
		return indexToTypeMap.get(clip.getClipIndex()+1) == null;
	}
	
	
	private void saveAdTypeMap(List<BaseClip> baseClips){
	
		//all clips in the list that are ads with the index before a clip that is not an ad are preroll
		for(int i=0; i < baseClips.size(); i++) {
			BaseClip baseClip = baseClips.get(i);
			// Stops at the first content clip. If every clip is an ad, the backward pass below
			// relabels all of them as POSTROLL.
			if (!baseClip.isAd()) break;
			indexToTypeMap.put(baseClip.getSmilIndex(), AdType.PREROLL);
			
		}
		
		//all clips in the list that are ads with the index after the last clip that is not an ad are postroll
		for(int i=baseClips.size()-1; i >= 0; i--) {
			BaseClip baseClip = baseClips.get(i);
			if (!baseClip.isAd()) break;
			indexToTypeMap.put(baseClip.getSmilIndex(), AdType.POSTROLL);
		}

		//loop through the clips to assign type index for ad
		Map<AdType, Integer> adTypeToCurIndexMap = new EnumMap<AdType, Integer>(AdType.class);

		//need a slot index per type
		for(AdType adType : AdType.values()){
			// Slot numbering starts at 0 separately for each type.
			adTypeToCurIndexMap.put(adType, 0);
		}

		for(int i=0; i < baseClips.size(); i++) {
			BaseClip baseClip = baseClips.get(i);

			//skip if not ad
			if (!baseClip.isAd()) continue;

			//put the rest of ads to midroll if not put into preroll or postroll map
			if(!indexToTypeMap.containsKey(baseClip.getSmilIndex())){
				if (baseClip.isAd()) {
					indexToTypeMap.put(baseClip.getSmilIndex(), AdType.MIDROLL);
				}
			}

			//set slot index
			//update slot index
			AdType adType = indexToTypeMap.get(i);
			Integer curIndex = adTypeToCurIndexMap.get(adType);
			indexToSlotIndexMap.put(i, curIndex);
			adTypeToCurIndexMap.put(adType, curIndex+1);
		}
			
	}
	
	public AdInfoBean createAdInfo(Clip clip){
		AdInfoBean adInfoBean = new AdInfoBean();
		adInfoBean.setSmilIndex(clip.getClipIndex());
		adInfoBean.setSlotIndex(getIndexInAdType(clip.getClipIndex()));
		adInfoBean.setType(getAdType(clip.getClipIndex()));
		return adInfoBean;
	}

	public AdInfoBean createAdInfo(BaseClip clip){
		AdInfoBean adInfoBean = new AdInfoBean();
		adInfoBean.setSmilIndex(clip.getSmilIndex());
		adInfoBean.setSlotIndex(getIndexInAdType(clip.getSmilIndex()));
		adInfoBean.setType(getAdType(clip.getSmilIndex()));
		return adInfoBean;
	}
}
