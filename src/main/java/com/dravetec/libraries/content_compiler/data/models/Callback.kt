package com.dravetec.libraries.content_compiler.data.models

/** The callback model, declared as [Callback2]. */
typealias Callback = Callback2
