package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

/**
 * Commands pick the events they wait for out of one shared flow by matching on these subtypes.
 */
internal abstract class AccessEnablerEvent

/** The events under the names that the commands read them by. */
internal typealias SetAuthenticationStatusEvent = SetAuthenticationStatus
internal typealias SetMetadataStatusEvent = SetMetadataStatus
internal typealias PreauthorizedResourcesEvent = PreauthorizedResources
internal typealias SelectedProviderEvent = SelectedProvider
