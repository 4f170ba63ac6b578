// Stand-in for the player SDK class SMILServiceModule (outside code, not served).
package com.calbeto.adk.player.di;

import com.calbeto.pdk.renderer.ISelectorParser;
import com.calbeto.pdk.renderer.SelectorParserDefaultImpl;
import com.calbeto.pdk.smil.android.SmilParserLoggerAndroidImpl;
import com.calbeto.pdk.smil.api.server.ParserSelector;
import com.calbeto.pdk.smil.api.shared.SmilParseLogger;
import com.calbeto.pdk.smil.impl.server.ParserSelectorSMILImpl;
import com.calbeto.pdk.smil.service.api.shared.SMILService;
import com.calbeto.pdk.smil.service.impl.server.SmilServiceServerImpl;
import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

/** Binds the SMIL service: download on its own thread, parse, and answer on the player thread. */
public class SMILServiceModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(SmilServiceServerImpl.class).in(Singleton.class);
        bind(SMILService.class).toProvider(SMILServiceProvider.class).in(Singleton.class);
        bind(ISelectorParser.class).to(SelectorParserDefaultImpl.class).in(Singleton.class);
        bind(ParserSelector.class).to(ParserSelectorSMILImpl.class).in(Singleton.class);
        bind(SmilParseLogger.class).to(SmilParserLoggerAndroidImpl.class).in(Singleton.class);
        install(new SelectorParserModule());
    }
}
