package com.dravetec.libraries.base.base

/**
 * The same mapper as [Converter], under the name that the recently watched repository injects.
 */
typealias BaseConverter<SRC, DST> = Converter<SRC, DST>
