/*
 * Holds splash progress as a StateFlow that starts at Initial. It moves to Finished when the video
 * ends, or to Dismissed on dismissal. Observers see only the read-only state, and only this class
 * writes it.
 */
package com.dravetec.microapp.splash.vm

import androidx.lifecycle.ViewModel
import com.dravetec.core.utils.AppLogger
import com.dravetec.microapp.splash.di.SplashComponent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Handles a way to know when Splash events has played or dismissed finished.
 */
class SplashSharedViewModel : ViewModel(), SplashComponent {
    private val _state = MutableStateFlow<SplashState>(SplashState.Initial)
    val state: StateFlow<SplashState> = _state.asStateFlow()
    fun onVideoFinished() {
        AppLogger.info(SplashSharedViewModel::class.java.simpleName, ":: SPASH: SplashSharedViewModel isFinishedVideo()")
        // StateFlow skips equal values, so setting Finished twice emits once.
        _state.value = SplashState.Finished
    }

    fun onDismissed() {
        _state.value = SplashState.Dismissed
    }

    sealed class SplashState {
        object Initial : SplashState()
        object Finished : SplashState()
        object Dismissed : SplashState()
    }
}
