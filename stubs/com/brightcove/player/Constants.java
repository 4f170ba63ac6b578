// Stand-in for the Brightcove player SDK (served by no registry): its constants.
package com.brightcove.player;

import java.util.UUID;

public final class Constants {
    public static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    private Constants() {
    }
}
