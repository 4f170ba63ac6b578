package com.dravetec.ccpa;

import androidx.annotation.LayoutRes;

/** Provides the layout resource id for Ccpa. */
public final class CcpaLayoutIds {
  /** Layout inflated by the Ccpa view binding. */
  @LayoutRes public static final int fragmentLayout = 2131624145;
}
