package com.dravetec.casting.mediaroute;

import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

/** Supplies the casting module's own media route dialog fragment. */
public final class CastingMediaRouteProvider extends MediaRouteDialogFactory {
  @Override
  public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
    // Builds a new dialog fragment on every call rather than reusing one.
    return new AmcnMediaRouteChooserDialogFragment();
  }
}
