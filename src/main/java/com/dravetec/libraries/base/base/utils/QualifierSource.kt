/*
 * Gives each implementing class Koin qualifiers named from its canonical class name, a dot and a
 * suffix.
 */
package com.dravetec.libraries.base.base.utils

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

interface QualifierSource {

    fun qualifierFor(suffix: String): Qualifier {
        return named("${this.javaClass.canonicalName}.$suffix")
    }

}
