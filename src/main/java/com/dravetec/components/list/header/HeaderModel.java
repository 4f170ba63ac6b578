/*
 * Marker for header models, requiring only that they be Parcelable.
 */
package com.dravetec.components.list.header;

import android.os.Parcelable;

public interface HeaderModel extends Parcelable {}
