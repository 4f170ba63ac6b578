package com.dravetec.core.auth.model2

/**
 * Deserializing creates a separate instance, so test with `is` rather than ==.
 */
object AnonymousUser : M15AuthMarker
