// Stand-in for the player SDK class SmilParseLogger (outside code, not served).
package com.calbeto.pdk.smil.api.shared;

public interface SmilParseLogger {
    void warn(String message, String className, String componentID);

    void error(String message, String className, String componentID);
}
