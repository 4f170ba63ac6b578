/*
 * Acts as a playlist parse extension for playlists whose SMIL meta tags name a manifest service
 * URL. parse downloads that manifest as text, splits it into lines and groups them with
 * lineClipGroupFactory. It then builds a playlist with PlaylistFactory and merges it into the
 * original through PlaylistMerger. Each downloader outcome (empty body, failure or successful
 * merge) ends in one callback.onComplete call. On error, details and the service URL are recorded
 * through errorUtil on the original playlist. canParse uses the same meta-tag lookup that parse
 * depends on.
 */
package com.calbeto.pdk.renderer.parsers;

import com.calbeto.pdk.renderer.parsers.m3u8.ErrorUtil;
import com.calbeto.pdk.renderer.parsers.m3u8.LineClipGroupFactory;
import com.calbeto.pdk.renderer.parsers.m3u8.PlaylistFactory;
import com.calbeto.pdk.renderer.parsers.m3u8.PlaylistMerger;
import com.calbeto.pdk.smil.api.shared.data.Meta;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.util.ILoader;
import com.calbeto.pdk.util.ILoaderCallback;
import com.calbeto.util.log.debug.Debug;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Entry point for the m3u8 parsing process.
 */
public class M3u8Parser implements IParseExtension {

    @Inject
    ILoader<String> downloader;
    @Inject
    LineClipGroupFactory lineClipGroupFactory;
    PlaylistFactory plFactory = new PlaylistFactory();
    ErrorUtil errorUtil = new ErrorUtil();
    PlaylistMerger playlistMerger = new PlaylistMerger();

    /**
     * Build playlist from M3U8 manifest lines
     * @param lineList manifest data lines, in order
     * @return Playlist built from the manifest lines
     */
    public Playlist parseM3U8(List<String> lineList)
    {
        // Lines are first grouped by lineClipGroupFactory, and only those groups reach
        // PlaylistFactory.
        return plFactory.parse(this.lineClipGroupFactory.buildLineClipGroupList(lineList));
    }

    @Override
    public boolean canParse(final Playlist playlist){
        // True only when some meta tag's name equals manifestServiceUrl exactly, including case.
        return findManifestServiceURL(playlist) != null;
    }

    @Override
    public void parse(final Playlist playlist, final ICallback callback){
        final String manifestServiceURL = findManifestServiceURL( playlist );
        downloader.load(manifestServiceURL, new ILoaderCallback<String>() {
            @Override
            public void onSuccess(String m3u8Lines) {
                // An empty body counts as a load error, and the original playlist, not a parsed
                // one, goes back to the caller.
                if (m3u8Lines.isEmpty()) {
                    Debug.get().info("M3U8Parser failed to retrieve m3u8 manifest.");
                    String description = "Received empty response from manifest service";
                    errorUtil.fillExceptionFields(playlist, "Manifest Load Error", description, "Unknown code", "Network exception");
                    errorUtil.setURL(playlist, manifestServiceURL);
                    callback.onComplete(playlist);
                }
                else{
                    Debug.get().info("M3U8Parser loaded: "+m3u8Lines);
                    Playlist m3u8playlist = parseM3U8(separateByLineBreaks(m3u8Lines));
                    // The merged result is what gets returned; when it reports an error, the
                    // service URL is attached to the original playlist passed in.
                    Playlist mergedPl = playlistMerger.mergePlaylists(playlist, m3u8playlist);
                    if( mergedPl.isError() ){
                        errorUtil.setURL(playlist, manifestServiceURL);
                    }
                    callback.onComplete(mergedPl);
                }

            }

            @Override
            public void onFailure(final Error e) {
                Debug.get().error( "M3U8 Manifest Load Error loading: " + (e != null ? e.getMessage() : null) );
                String exceptionName = "Manifest Load Error";
                String exceptionMessage = "Error occurred while contacting manifest service";
                if(e != null){
                    if(e.getCause() != null){
                        // The cause's class name replaces the default name; for example, an
                        // IOException cause gives exceptionName IOException.
                        exceptionName = String.valueOf(e.getCause().getClass().getSimpleName());
                    }
                    // Empty messages and the literal texts undefined and null keep the default
                    // message.
                    if( e.getMessage() != null && !e.getMessage().isEmpty() && !e.getMessage().equals("undefined") && !e.getMessage().equals("null") ){
                        exceptionMessage = String.valueOf(e.getMessage());
                    }
                }
                // The fixed title M3U8 Load Error is passed here, and exceptionName goes in the
                // separate exception-name slot.
                errorUtil.fillExceptionFields(playlist, "M3U8 Load Error", exceptionMessage, "Unknown error code", exceptionName);
                errorUtil.setURL(playlist, manifestServiceURL);
                callback.onComplete(playlist);
            }
        });
    }

    /**
     * Split manifest String into lines of M3U8 data
     * @param m3u8Lines string representation of manifest data
     * @return List of manifest data lines, in order, as Strings
     */
    private List<String> separateByLineBreaks(String m3u8Lines){
        List<String> outList = new ArrayList<String>();
        // A null input gives an empty list instead of throwing.
        if(m3u8Lines != null){
            // Splits on LF or CRLF. String.split drops trailing empty strings, so
            // "#EXTM3U\r\nseg.ts\n" gives [#EXTM3U, seg.ts], while blank lines in the middle are
            // kept.
            String[] lines = m3u8Lines.split("\\r?\\n");
            for(String line : lines){
                outList.add(line);
            }
        }
        return outList;
    }

    /**
     * Retrieve the manifest service URL from the SMIL meta tags
     * @param playlist Playlist data from SMIL
     * @return Manifest service URL
     */
    private String findManifestServiceURL(Playlist playlist){
        String url = null;
        List<Meta> metaTags = playlist.getMetaTags();
        // The loop does not stop at a match, so when several manifestServiceUrl tags exist the
        // last one's content wins.
        for(Meta metaTag:metaTags){
            if(metaTag.getName().equals("manifestServiceUrl")){
                url = metaTag.getContent();
            }
        }
        return url;
    }

}
