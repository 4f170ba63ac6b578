/*
 * Copies the remote column counts for mobile portrait, tablet portrait, tablet landscape and ott
 * into ListColumns unchanged, with no fallback between layouts when a value is missing.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.ListColumns
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerListColumns

internal class ListColumnsMapper : Converter<ContentCompilerListColumns, ListColumns> {

    override fun ContentCompilerListColumns.convertPrimary(): ListColumns = ListColumns(
        mobilePortrait = this.mobilePortrait,
        tabletPortrait = this.tabletPortrait,
        tabletLandscape = this.tabletLandscape,
        ott = this.ott
    )
}
