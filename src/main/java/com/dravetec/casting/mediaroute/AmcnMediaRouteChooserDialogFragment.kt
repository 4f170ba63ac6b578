package com.dravetec.casting.mediaroute

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import com.dravetec.casting.di.CastingKoinComponent
import com.newrelic.agent.android.instrumentation.Instrumented
import org.koin.core.component.inject

// The dialog is themed with a style resource id resolved via DI.
@Instrumented
internal class AmcnMediaRouteChooserDialogFragment : MediaRouteChooserDialogFragment(), CastingKoinComponent {

    /**
     * This is resolved lazily from Koin on the first read when the dialog is created. An Int definition
     * must be registered or that read throws.
     */
    private val themeResId: Int by inject()

    override fun onCreateChooserDialog(context: Context, savedInstanceState: Bundle?): MediaRouteChooserDialog {
        return MediaRouteChooserDialog(ContextThemeWrapper(context, themeResId))
    }
}
