package com.dravetec.dialogs.pop_up;

import com.dravetec.components.list.model.ListModel;
import com.dravetec.dialogs.pop_up.model.PopUpModel;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface PopUpDataSource {
    /**
     * Suspends until the current pop-up model is available; the two flows stream results and list
     * items.
     */
    Object fetchState(Continuation<? super PopUpModel> continuation);

    Flow<Result<String>> observeResults();

    Flow<ListModel> observeItems();
}
