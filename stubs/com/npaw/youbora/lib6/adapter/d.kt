// Stand-in for the Youbora (NPAW) SDK's player adapter under its shortened name (not served by any registry): holds the player it watches.
package com.npaw.youbora.lib6.adapter

open class d<T>(val player: T) {
    /** The adapter's play time counter. */
    val chronos = Chronos()

    class Chronos {
        var running = false
            private set
        fun e(): Chronos = this
        fun i() { running = false }
        fun k() { running = true }
    }
}
