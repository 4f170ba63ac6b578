// Stand-in for the Brightcove player SDK (served by no registry): how a source is delivered.
package com.brightcove.player.model;

public enum DeliveryType {
    HLS, DASH, MP4, UNKNOWN
}
