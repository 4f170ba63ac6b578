package com.dravetec.base.utils.enums

/**
 * An object used to lookup player mode
 */
object ModeLookup {

    /**
     * The first entry with a matching key wins; null or unknown keys give DEFAULT.
     */
    fun findByModeKey(modeKey: String?): PlayerMode = PlayerMode.entries.firstOrNull { it.modeKey == modeKey } ?: PlayerMode.DEFAULT
}
