package com.dravetec.libraries.base.base.utils

import org.koin.core.qualifier.b
import org.koin.core.qualifier.c

interface QualifierSource {

    /**
     * The key joins the implementing class's canonical name with the suffix, so equal suffixes on
     * different classes stay distinct.
     */
    fun qualifierFor(suffix: String): c {
        return b.d("${this.javaClass.canonicalName}.$suffix")
    }

}
