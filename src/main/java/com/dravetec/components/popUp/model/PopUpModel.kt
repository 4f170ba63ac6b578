package com.dravetec.components.popUp.model

import android.os.Parcelable
import com.dravetec.components.list.model.ListModel
import kotlinx.parcelize.Parcelize

/** What a [com.dravetec.components.popUp.PopUpDialog] shows: the list of its option cards. */
@Parcelize
data class PopUpModel(val list: ListModel) : Parcelable
