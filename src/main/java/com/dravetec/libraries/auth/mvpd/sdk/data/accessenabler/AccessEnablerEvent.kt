package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

/**
 * Commands pick the events they wait for out of one shared flow by matching on these subtypes.
 */
internal sealed class AccessEnablerEvent
