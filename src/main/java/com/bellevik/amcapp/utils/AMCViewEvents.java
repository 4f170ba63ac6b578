/*
 * Sign-in view events, each tied to a fixed integer code; UNDEFINED uses -1.
 */
package com.bellevik.amcapp.utils;

public enum AMCViewEvents {
  UNDEFINED(-1),
  SI_PROVIDER_SELECTED(0),
  SI_LOGGED_IN(1),
  SI_PAGE_LOADED(2);

  private final int value;


  private AMCViewEvents(int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }
}
