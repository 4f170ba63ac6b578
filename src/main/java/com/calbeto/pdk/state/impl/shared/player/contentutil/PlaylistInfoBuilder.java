/*
 * Summarizes a Playlist into a PlaylistInfo. The summary holds the clip index of the first non-ad
 * clip, whether any ad shares that clip's URL, and whether such an ad is first or last in the clip
 * list. findChapterClip runs first, and makeInfo then checks every clip against its result.
 */
package com.calbeto.pdk.state.impl.shared.player.contentutil;

import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.state.api.data.PlaylistInfo;

public class PlaylistInfoBuilder {
    public PlaylistInfo makeInfo( Playlist playlist ) {
        boolean ssa = false;
        boolean firstAdSSA = false;
        boolean lastAdSSA = false;
        Clip chapterClip = findChapterClip( playlist );
        // This is -1 when the list is empty or holds only ads; otherwise it is the clip's own clip
        // index, not its list position.
        final int firstChapterIdx = chapterClip == null ? -1 : chapterClip.getClipIndex();

        final int playlistClipsSize = playlist.getClips().size();
        for ( int i=0; i < playlistClipsSize; i++ ) {
            Clip clip = playlist.getClips().get( i );
            if ( clip.isAd() ) {
                // Example: clips [ad U, content U, ad U] set all three flags true, while an ad
                // with a different URL sets none.
                if ( chapterClip != null && clip.getURL().equals( chapterClip.getURL() ) ) {
                    ssa = true;
                    if ( i == 0 ) {
                        firstAdSSA = true;
                    }
                    if ( i == (playlistClipsSize - 1) ) {
                        lastAdSSA = true;
                    }
                }
            }
        }

        return new PlaylistInfo( ssa, firstAdSSA, lastAdSSA, firstChapterIdx );
    }

    /**
     * Returns the first clip whose isAd is false, or null.
     */
    private Clip findChapterClip( Playlist playlist ) {
        Clip chapterClip = null;
        for (Clip clip : playlist.getClips() ) {
            if ( !clip.isAd() ) {
                chapterClip = clip;
                break;
            }
        }
        return chapterClip;
    }
}
