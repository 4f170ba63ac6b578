/*
 * Koin definition that builds the MessagesRepository from two separate MessageCacheImpl instances,
 * one for each JSON file name.
 */
package com.dravetec.data

import com.dravetec.data.local.message.cache.MessageCacheImpl
import com.dravetec.data.repository.MessagesRepositoryImpl
import com.dravetec.domain.repository.MessagesRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessagesRepositoryDefinition : Function2<Scope, ParametersHolder, MessagesRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): MessagesRepositoryImpl {
        // Each invoke creates fresh caches for titles.json and trackingmapping.json. The names are
        // passed straight to the constructors, so renaming either one changes the name that cache
        // is given.
        return MessagesRepositoryImpl(
            cacheDataSourceTitles = MessageCacheImpl("titles.json"),
            cacheDataSourceTrackingMapping = MessageCacheImpl("trackingmapping.json"),
        )
    }
}
