/*
 * Reports the category grid to accessibility services as a collection whose row count is the
 * model's category item count, and keeps the column count, hierarchy flag and selection mode the
 * platform already set.
 */
package com.dravetec.components.category_picker.ott

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.dravetec.components.category_picker.model.CategoryPickerModel

class CategoryAccessibilityDelegate(private val model: CategoryPickerModel) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)

        val collectionInfo: AccessibilityNodeInfo.CollectionInfo? = info.collectionInfo

        // Where no collection info exists yet, the defaults are one column, non-hierarchical and
        // single selection.
        info.setCollectionInfo(
            AccessibilityNodeInfo.CollectionInfo.obtain(
                collectionInfo?.columnCount ?: 1,
                model.categoryItems.size,
                collectionInfo?.isHierarchical ?: false,
                collectionInfo?.selectionMode ?: AccessibilityNodeInfo.CollectionInfo.SELECTION_MODE_SINGLE,
            ),
        )
    }

}
