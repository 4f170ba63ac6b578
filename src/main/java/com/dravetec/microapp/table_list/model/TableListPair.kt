/*
 * Pairs a data table list with an empty-state table list.
 */
package com.dravetec.microapp.table_list.model

data class TableListPair(
    val dataTableList: TableList,
    val emptyTableList: TableList,
) {
    /**
     * Overrides the generated toString; the output is labelled MyStuff.
     */
    override fun toString(): String =
        "MyStuff(dataTableList=" + dataTableList + ", emptyTableList=" + emptyTableList + ")"
}
