package com.dravetec.components;

/** Resource Ids for Components. */
public final class ComponentsTextStyleIds {
  /**
   * Both ids are compile-time constants, so they are inlined into the classes that read them.
   */
  public static final int titleStyle = 2132017460;

  public static final int subtitleStyle = 2132017463;
}
