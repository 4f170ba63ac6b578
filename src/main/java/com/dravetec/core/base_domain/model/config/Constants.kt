package com.dravetec.core.base_domain.model.config

/** The configuration's constants, under the name that their users give them. */
typealias Constants = Constants2
