package com.dravetec.libraries.content_compiler.data.models

/** The button model, declared as [Button2]. */
typealias Button = Button2
