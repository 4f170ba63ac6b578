// Stand-in for the player SDK class AdvertiserImplementationRepeatingSimpleSchedulerPayload (outside code, not served).
package com.calbeto.pdk.ads.qa;

/** Returned when a repeating scheduler has stopped. */
class AdvertiserImplementationRepeatingSimpleSchedulerPayload {
}
