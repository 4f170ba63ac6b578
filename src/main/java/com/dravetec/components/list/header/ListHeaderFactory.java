/*
 * Factory contract that builds a header view of type T from a ListHeaderModel, given the list
 * state, whether it is selectable and an index-selected callback.
 */
package com.dravetec.components.list.header;

import android.content.Context;
import android.view.View;

import com.dravetec.components.list.FilterableList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ListHeaderFactory<T extends View> {

    /**
     * Creates a list header view from its model.
     */
    T create(ListHeaderModel model, Context context, FilterableList<?> listState, boolean isSelectable,
            Function1<? super Integer, Unit> onIndexSelected);
}
