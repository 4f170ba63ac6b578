// Stand-in for the Youbora (NPAW) SDK's log class under its shortened name (not served by any registry): keeps the level and hands each message to the loggers added.
package com.npaw.youbora.lib6

class e {
    enum class b { SILENT, ERROR, WARNING, NOTICE, DEBUG, VERBOSE }

    /** A log receiver. */
    interface c {
        fun a(message: String, logLevel: b)
    }

    companion object a {
        private val loggers = mutableListOf<c>()
        var level: b = b.ERROR
            private set

        fun k(level: b) {
            this.level = level
        }

        fun a(logger: c) {
            loggers.add(logger)
        }

        fun f(logger: c): Boolean = loggers.contains(logger)

        fun h(logger: c) {
            loggers.remove(logger)
        }

        fun e(message: String) {
            if (level >= b.ERROR) loggers.forEach { it.a(message, b.ERROR) }
        }
    }
}
