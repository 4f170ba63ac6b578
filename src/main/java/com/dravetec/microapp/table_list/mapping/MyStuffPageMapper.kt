/*
 * Builds the My Stuff screen from a page ContentItem as a pair of table lists, one for when
 * content exists and one for the empty state. fromDto checks that the item is a page and finds the
 * two child modules by parent key. It runs each module through buildSection, which converts it
 * with ListOfListsMapper and adds titles and the page type, with both sections sharing one
 * analytics metadata.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.libraries.content_compiler.data.models.Properties
import com.dravetec.microapp.table_list.model.TableList
import com.dravetec.microapp.table_list.model.TableListPair
import com.dravetec.microapp.table_list.model.TablePlaceholders

internal class MyStuffPageMapper(
    private val params: TablePlaceholders
) : DtoMapper<ContentItem, TableListPair>() {



    override fun ContentItem.fromDto(): TableListPair {
        // Any non-page item throws here, and a page missing either child module throws just below.
        if (type != ContentType.PAGE.type)
            throw RuntimeException("Module isn't Page!")

        // Pages without metadata get a fresh default AnalyticsMetadataModel, so buildSection never
        // receives null metadata.
        val analyticsMetadata = properties?.metadata ?: AnalyticsMetadataModel()

        val myStuffPage = findModuleByKey(this, MY_STUFF_MODULE)
            ?: throw RuntimeException("No ListOfList module for My Stuff Page")
        val myStuffEmptyPage = findModuleByKey(this, MY_STUFF_NO_DATA_MODULE)
            ?: throw RuntimeException("No ListOfList module for My Stuff Empty Page")

        return TableListPair(
            dataTableList = buildSection(myStuffPage, properties, analyticsMetadata, true),
            emptyTableList = buildSection(myStuffEmptyPage, properties, analyticsMetadata, false)
        )
    }

    /**
     * Returns the first child whose parentKey equals key ignoring case, so "My_Stuff" matches
     * "my_stuff"; a null parentKey never matches, and null children yields null.
     */
    fun findModuleByKey(contentItem: ContentItem, key: String): ContentItem? {
        return contentItem.children?.find {
            it.properties?.parentKey.equals(key, ignoreCase = true)
        }
    }

    /**
     * isDataModule becomes isContentAvailable, true for the data section and false for the empty
     * one; headline slots 1 and 2 supply the empty-state description and message.
     */
    fun buildSection(
        module: ContentItem,
        page: Properties?,
        analyticsMetadata: AnalyticsMetadataModel,
        isDataModule: Boolean
    ): TableList {
        val title = module.properties?.title
        val emptyTitle = module.properties?.headLines?.slot1?.text
        val emptySubtitle = module.properties?.headLines?.slot2?.text
        val listOfListsMapper = ListOfListsMapper(params, analyticsMetadata)
        val listOfListsModel = listOfListsMapper.convert(module)

        return TableList(
            listOfListsModel = listOfListsModel,
            title = title,
            emptyDescription = emptyTitle,
            emptyMessage = emptySubtitle,
            isContentAvailable = isDataModule,
            pageType = page?.pageType,
            metadata = analyticsMetadata
        )
    }

    companion object {
        private const val MY_STUFF_MODULE = "my_stuff"
        private const val MY_STUFF_NO_DATA_MODULE = "my_stuff_empty"
    }

}
