/*
 * Supplies a pop-up's state once, which may be null, plus flows of results and items.
 */
package com.dravetec.dialogs.pop_up

import com.dravetec.components.list.model.ListModel
import com.dravetec.dialogs.pop_up.model.PopUpModel

import kotlinx.coroutines.flow.Flow

interface PopUpDataSource {
    suspend fun fetchState(): PopUpModel?

    fun observeResults(): Flow<Result<String>>

    fun observeItems(): Flow<ListModel>
}
