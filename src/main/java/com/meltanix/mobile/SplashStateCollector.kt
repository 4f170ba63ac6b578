/*
 * Turns each splash state into a loading callback on the activity's splash listener, reporting
 * true only for the Finished state.
 */
package com.meltanix.mobile

import com.dravetec.microapp.splash.vm.SplashSharedViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class SplashStateCollector(
    private val activity: MainActivity,
) : FlowCollector<SplashSharedViewModel.SplashState> {
    override suspend fun emit(value: SplashSharedViewModel.SplashState) {
        handleSplashState(value)
    }

    private suspend fun handleSplashState(state: SplashSharedViewModel.SplashState) {
        // When no listener is set, the state is dropped, and every state other than Finished
        // reports false.
        activity.splashListener?.onLoadingChanged(state == SplashSharedViewModel.SplashState.Finished)
    }
}
