package com.dravetec.components;

/** Resource Id for Components. */
public final class ComponentsStyleIds {
  /**
   * A compile-time constant, so it is inlined into the classes that read it.
   */
  public static final int resourceId = 2131034125;
}
