/*
 * Wraps a caller-supplied APSManager in a Koin module by running the private registrar against it,
 * so lookups return that instance.
 */
package com.dravetec.microapp.video_player

import com.dravetec.microapp.video_player.aps.APSManager
import org.koin.core.module.Module
import org.koin.dsl.module

private class AmcnVideoPlayerSetupKoinSdkModule1(
    private val apsManager: APSManager,
) : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.factory { apsManager }
    }
}

internal fun sdkModuleBlock(apsManager: APSManager): Module = module { AmcnVideoPlayerSetupKoinSdkModule1(apsManager).invoke(this) }
