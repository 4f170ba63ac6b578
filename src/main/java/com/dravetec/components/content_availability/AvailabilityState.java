/*
 * Lists four availability states; ordinal order follows declaration, UPGRADE first.
 */
package com.dravetec.components.content_availability;

public enum AvailabilityState {
  UPGRADE,
  PLAYABLE,
  SIGN_IN,
  NOT_AVAILABLE
}
