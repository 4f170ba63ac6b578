/*
 * Recursively converts a remote module tree into ContentItem nodes. It carries the tabletMode flag
 * down to every child and into the properties mapper, and takes the request URL from the
 * navigation resolver, falling back to the callback's endpoint.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerModule
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerProperties

internal class ModuleMapper(private val tabletMode: Boolean) : Converter<ContentCompilerModule, ContentItem> {

    override fun ContentCompilerModule.convertPrimary(): ContentItem {
        // Converted once, so the same result serves both the requestUrl fallback and the callback
        // field.
        val callback = CallbackMapper().convertOrNull(this.callback)

        // In tablet mode, the default and tablet properties are wrapped together for
        // ContentCompilerPropertiesMapper; otherwise the plain properties pass straight through.
        // Null children are dropped before the recursive mapping.
        return ContentItem(
            type = this.type,
            properties = ContentCompilerPropertiesMapper(tabletMode)
                .convertOrNull(
                    if (!tabletMode) this.properties else ContentCompilerProperties(
                        defaultProperties = this.properties,
                        tabletProperties = this.tabletProperties
                    )
                ),
            children = ModuleMapper(tabletMode)
                .mapChildren(this.children?.filterNotNull()),
            requestUrl = NavigationMapper.resolveRequestUrl(this.request)
                ?: callback?.endpoint,
            callback = callback
        )
    }
}
