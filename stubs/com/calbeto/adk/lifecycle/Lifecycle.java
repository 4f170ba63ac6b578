// Stand-in for the player SDK class Lifecycle (outside code, not served).
package com.calbeto.adk.lifecycle;

public interface Lifecycle {
    void destroy();
}
