// Stand-in for the player SDK class IUrlDecoder (outside code, not served).
package com.calbeto.pdk.renderer.processes.managers.decoder;

public interface IUrlDecoder {
    String decodeComponent(String value);

    String decodeQueryString(String value);
}
