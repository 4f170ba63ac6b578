/*
 * Turns a page content item into a single TableList. It rejects non-pages, takes the list-of-lists
 * child, converts it with ListOfListsMapper under the page's analytics metadata, and reads titles
 * from that child's headlines.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.microapp.table_list.model.TableList
import com.dravetec.microapp.table_list.model.TablePlaceholders

class PageListMapper(
    private val params: TablePlaceholders,
) : DtoMapper<ContentItem, TableList>() {
    override fun ContentItem.fromDto(): TableList {
        if (type != ContentType.PAGE.type) {
            throw (RuntimeException("Module isn't Page!"))
        }
        val pageMetaData = properties?.metadata ?: AnalyticsMetadataModel()
        // A page without a list-of-lists child fails the whole conversion.
        val listOfList =
            childOfType(ContentType.LIST_OF_LISTS.type)
                ?: throw (RuntimeException("No ListOfList module"))
        // The title falls back to the page's own text-field title when the child has no first
        // headline; the subtitle has no such fallback.
        return TableList(
            listOfListsModel =
                ListOfListsMapper(
                    params = params,
                    parentMetadata = pageMetaData,
                ).convert(listOfList),
            title = listOfList.properties?.headLines?.slot1?.text ?: properties?.textFields?.title,
            subtitle = listOfList.properties?.headLines?.slot2?.text,
            pageType = properties?.pageType,
            metadata = pageMetaData,
        )
    }
}
