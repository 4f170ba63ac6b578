/*
 * Media-route action provider that installs CastingMediaRouteProvider as its dialog factory.
 */
package com.dravetec.casting.mediaroute

import android.content.Context
import androidx.mediarouter.app.MediaRouteActionProvider

public class AmcnMediaRouteActionProvider(context: Context) : MediaRouteActionProvider(context) {
    init {
        // Done in init so the factory is set before this provider opens any dialog.
        setDialogFactory(CastingMediaRouteProvider())
    }
}
