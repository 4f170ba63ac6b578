package com.dravetec.microapp.video_player

import com.dravetec.microapp.video_player.aps.APSManager
import org.koin.core.module.Module

private class AmcnVideoPlayerSetupKoinSdkModule1(
    private val apsManager: APSManager,
) : (Module) -> Unit {
    override fun invoke(it: Module) {
        // Every resolution returns the same captured apsManager, even though this is a factory.
        it.factory { apsManager }
    }
}
