/*
 * Resolves a VideoPlayerViewModel through Koin for a fragment. It reuses the instance already held
 * in the owner's ViewModelStore, or creates one and stores it there.
 */
package com.dravetec.microapp.video_player.player

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoPlayerComponentViewModel2(private val fragment:Fragment, private val qualifier:Qualifier?, private val ownerProducer:()->ViewModelStoreOwner, private val extrasProducer:(()->CreationExtras)?, private val parameters:(()->ParametersHolder)?):Function0<ViewModel> {
        @OptIn(KoinInternalApi::class)
        override fun invoke():ViewModel {
            // The owner producer is called on each invoke, so the store comes from whichever owner
            // it returns at that moment.
            val store=ownerProducer().viewModelStore
            // Without an extras producer, the fragment's default creation extras are used.
            val extras=extrasProducer?.invoke() ?:fragment.defaultViewModelCreationExtras
            val scope= fragment.getKoinScope()
            return resolveViewModel(VideoPlayerViewModel::class, store, extras=extras, qualifier= qualifier, scope=
            scope,parameters= parameters)
        }
    }
