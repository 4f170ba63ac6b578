/*
 * Holds the C2D message permission name as a constant string.
 */
package com.bellevik.amcapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.meltanix.amcfullepisodes.permission.C2D_MESSAGE";
  }
}
