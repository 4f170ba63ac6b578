// Stand-in for the player SDK class IFormatter (outside code, not served).
package com.calbeto.pdk.renderer.parsers.m3u8.domain.formatter;

public interface IFormatter {
    String removeDecimalFormat(String value);
}
