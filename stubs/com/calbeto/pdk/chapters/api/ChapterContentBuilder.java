// Stand-in for the player SDK class ChapterContentBuilder (outside code, not served).
package com.calbeto.pdk.chapters.api;

import com.calbeto.pdk.contentsequencer.api.data.Content;
import com.calbeto.pdk.smil.api.shared.data.BaseClip;

import java.util.List;

public interface ChapterContentBuilder {
    List<Content> build(List<BaseClip> baseClips);
}
