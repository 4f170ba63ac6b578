// Stand-in for the player SDK class AdMonitor (outside code, not served).
package com.calbeto.pdk.chapters.api;

public interface AdMonitor extends ContentMonitor {
}
