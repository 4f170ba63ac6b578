package com.dravetec.microapp.table_list.mapping

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.libraries.content_compiler.data.models.Properties
import com.dravetec.microapp.table_list.model.TableList
import com.dravetec.microapp.table_list.model.TableListPair
import com.dravetec.microapp.table_list.model.TablePlaceholders

/**
 * Mapper for the "My Stuff" page, producing both its populated and its empty
 * version.
 */
class MyStuffPageMapper2(
    private val params: TablePlaceholders,
) : DtoMapper<ContentItem, TableListPair>() {
    /**
     * Both the populated and the empty child must exist. If either tag is missing, the whole
     * mapping throws.
     */
    override fun ContentItem.fromDto(): TableListPair {
        if (type != ContentType.PAGE.type) {
            throw (RuntimeException("Module isn't Page!"))
        }
        val pageMetaData = properties?.metadata ?: AnalyticsMetadataModel()
        // A page with null children also ends up here and throws.
        val populatedPage =
            findModuleByTag(this, "content_populated")
                ?: throw (RuntimeException("No ListOfList module for My Stuff Page"))

        val emptyPage =
            findModuleByTag(this, "content_empty")
                ?: throw (RuntimeException("No ListOfList module for My Stuff Empty Page"))

        // Both tables share the page's metadata and page type. Unlike PageListMapper, the top slot
        // does not fall back to the page title.
        return TableListPair(
            dataTableList =
                buildListOfLists(
                    listOfListsDto = populatedPage,
                    pageProperties = properties,
                    pageMetaData = pageMetaData,
                ),
            emptyTableList =
                buildListOfLists(
                    listOfListsDto = emptyPage,
                    pageProperties = properties,
                    pageMetaData = pageMetaData,
                ),
        )
    }

    /**
     * Attempts to find a child [ContentItem] whose parent key matches the tag,
     * ignoring case.
     *
     * @param dto the page to look at.
     * @param tag The MyStuff tag to look for
     * @return the module or null if dne.
     */
    private fun findModuleByTag(
        dto: ContentItem,
        tag: String,
    ): ContentItem? =
        dto.children?.firstOrNull {
            // A null parent key never matches, because the tag is non-null. With duplicate tags,
            // the first child in order wins.
            it.properties?.parentKey.equals(tag, ignoreCase = true)
        }

    /**
     * Parses the [ContentItem] into a TableList
     * @param listOfListsDto the list of lists DTO to parse
     * @param pageProperties the page properties providing the page type
     * @param pageMetaData the metadata to be passed around
     */
    private fun buildListOfLists(
        listOfListsDto: ContentItem,
        pageProperties: Properties?,
        pageMetaData: AnalyticsMetadataModel,
    ): TableList =
        TableList(
            listOfListsModel =
                ListOfListsMapper(
                    params = params,
                    parentMetadata = pageMetaData,
                ).convert(listOfListsDto),
            title = listOfListsDto.properties?.headLines?.slot1?.text,
            subtitle = listOfListsDto.properties?.headLines?.slot2?.text,
            pageType = pageProperties?.pageType,
            metadata = pageMetaData,
        )

    companion object
}
