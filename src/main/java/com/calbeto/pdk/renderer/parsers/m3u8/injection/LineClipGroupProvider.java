/*
 * Builds a new LineClipGroup on each get() call. Each group receives the injected ad and chapter
 * builder providers and the chapter clip currently held by this provider.
 */
package com.calbeto.pdk.renderer.parsers.m3u8.injection;

import com.calbeto.pdk.renderer.parsers.m3u8.LineClipGroup;
import com.calbeto.pdk.renderer.parsers.m3u8.domain.AdClipBuilder;
import com.calbeto.pdk.renderer.parsers.m3u8.domain.ChapterClipBuilder;
import com.calbeto.pdk.smil.api.shared.data.BaseClip;

import javax.inject.Inject;
import javax.inject.Provider;

public class LineClipGroupProvider implements Provider<LineClipGroup>  {
	@Inject
	Provider<AdClipBuilder> adClipBuilderProvider;
	@Inject
	Provider<ChapterClipBuilder> chapterClipBuilderProvider;
	/**
	 * Stays null until setSharedChapterClip is called. Groups built before that call get null.
	 * Replacing the clip later does not change groups already built, because get() only copies the
	 * reference at creation time.
	 */
	private BaseClip sharedChapterClip;
	
	@Override
	public LineClipGroup get() {
		LineClipGroup lineClipGroup = new LineClipGroup();
		lineClipGroup.setAdClipBuilderProvider(adClipBuilderProvider);
		lineClipGroup.setChapterBuilderProvider(chapterClipBuilderProvider);
		lineClipGroup.setChapterClip(sharedChapterClip);
		return lineClipGroup;
	}
	
	public void setSharedChapterClip(BaseClip baseClip) {
		sharedChapterClip = baseClip;
	}
	
	public BaseClip getSharedChapterClip( ) {
		return sharedChapterClip;
	}

}
