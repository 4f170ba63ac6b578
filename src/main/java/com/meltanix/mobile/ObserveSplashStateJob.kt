/*
 * Passes each splash state to a SplashStateCollector bound to this activity, and the call suspends
 * for as long as collection lasts.
 */
package com.meltanix.mobile

internal suspend fun MainActivity.observeSplashStateJob() {
    splashViewModel.state.collect(SplashStateCollector(this))
}
