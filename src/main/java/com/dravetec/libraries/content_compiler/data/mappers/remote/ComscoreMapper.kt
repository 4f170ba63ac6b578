/*
 * Wraps the remote Comscore classificationType in the analytics model's Comscore type.
 * AnalyticsMetadataMapper uses it for the nested comscore field.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.core.analytics.model.AnalyticsMetadataModel.Comscore
import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerComscore

class ComscoreMapper :
    Converter<ContentCompilerComscore, Comscore> {

    /**
     * Only classificationType is carried over, and it is copied unchanged.
     */
    override fun ContentCompilerComscore.convertPrimary(): Comscore {
        return Comscore(
            classificationType = classificationType,
        )
    }
}
