package com.dravetec.libraries.base.base

/**
 * The same mapper as [Converter], whose members it held.
 */
typealias Converter2<SRC, DST> = Converter<SRC, DST>
