/*
 * Maps remote Nielsen analytics fields into AnalyticsMetadataModel.Nielsen.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerNielsen

internal class NielsenMapper : Converter<ContentCompilerNielsen, AnalyticsMetadataModel.Nielsen> {

    /**
     * The summary type code keeps its name, while adloadtype becomes nielsenLoadType and type
     * becomes nielsenType.
     */
    override fun ContentCompilerNielsen.convertPrimary(): AnalyticsMetadataModel.Nielsen =
        AnalyticsMetadataModel.Nielsen(
            nielsenSummaryTypeCode = this.nielsenSummaryTypeCode,
            nielsenLoadType = this.adloadtype,
            nielsenType = this.type
        )
}
