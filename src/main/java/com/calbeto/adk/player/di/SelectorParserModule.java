/*
 * Binds the playlist parsing pieces: a decimal formatter, the native Java playlist parser, a URL
 * decoder, and an M3U8 downloader as the string loader, each as one instance per injector.
 */
package com.calbeto.adk.player.di;

import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.TypeLiteral;
import com.calbeto.pdk.renderer.PlaylistParserJavaNative;
import com.calbeto.pdk.renderer.parsers.IPlaylistParser;
import com.calbeto.pdk.renderer.parsers.m3u8.domain.formatter.DecimalFormatterJava;
import com.calbeto.pdk.renderer.parsers.m3u8.domain.formatter.IFormatter;
import com.calbeto.pdk.renderer.processes.managers.decoder.IUrlDecoder;
import com.calbeto.pdk.renderer.processes.managers.decoder.UrlDecoderJava;
import com.calbeto.pdk.util.ILoader;
import com.calbeto.pdk.util.M3U8QueuedDownloader;

import javax.inject.Singleton;

public class SelectorParserModule implements Module {

    public void configure(Binder binder) {
        binder
                .bind(IFormatter.class).to(DecimalFormatterJava.class).in(Singleton.class);
        binder
                .bind(IPlaylistParser.class).to(PlaylistParserJavaNative.class).in(Singleton.class);
        binder
                .bind(IUrlDecoder.class).to(UrlDecoderJava.class).in(Singleton.class);
        // The anonymous TypeLiteral subclass keeps the generic argument, so only injection points
        // typed ILoader<String> get the downloader. A raw ILoader, or one with another type
        // argument, does not match this key.
        binder
                .bind(new TypeLiteral<ILoader<String>>(){}).to(M3U8QueuedDownloader.class).in(Singleton.class);
    }
}
