/*
 * Returns the fragment it was built with each time it is invoked.
 */
package com.dravetec.microapp.video_player.player

import androidx.fragment.app.Fragment

class VideoPlayerComponentViewModel1(private val fragment:Fragment):Function0<Fragment> {
        override fun invoke():Fragment = fragment
    }
