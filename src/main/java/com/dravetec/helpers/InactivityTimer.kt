package com.dravetec.helpers

import android.os.CountDownTimer

/** Counts ticks and triggers a callback once more than ten arrive before the ten-second timer resets the count. */
class InactivityTimer(private val callback : ()->Unit) {
    private var count = 0
    private var active = false

    /**
     * One 10-second window that only matters at onFinish, which resets the count.
     */
    private val timer = object:CountDownTimer(10000,10000){
        override fun onTick(p0: Long) {}

        override fun onFinish() {
            count = 0
            active = false
        }
    }

    /** Registers a tick and triggers [callback] once ten ticks have already been counted. */
    fun tick(){
        if(count < 10){
            // The first tick of a window starts the timer. Ticks 1 to 10 are counted, and an 11th
            // within 10 seconds fires the callback.
            if(count == 0) timer.start()
            count ++
        } else{
            // Resetting before the callback means the next tick begins a new window.
            count = 0
            active = false
            timer.cancel()
            callback()
        }
    }

    companion object
}
