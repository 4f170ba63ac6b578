package com.dravetec.casting.mediaroute;

import androidx.mediarouter.app.e;
import androidx.mediarouter.app.h;

/** Supplies the casting module's own media route dialog fragment. */
public final class CastingMediaRouteProvider extends h {
  @Override
  public e b() {
    // Builds a new dialog fragment on every call rather than reusing one.
    return new CastingRouteDialogFragment();
  }
}
