package com.dravetec.components.button.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.downloads.model.DownloadComponentModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.routing.NavigationRouteModel

/**
 * Data required to display a Button.
 *
 * @property caption the text of the Button
 * @property icon the icon to display in the button's View
 * @property navigationRoute route model defines navigation action on click
 * @property unselected state model for Button
 * @property selected state model for Button
 * @property downloadComponent download component model of the Button
 * @property serverMetadata analytics metadata model for data tracking on click
 * @property currentState Boolean to indicate state when Button is created
 * @property size Width and height of the button
 * @property enabledOffline Boolean to indicate whether button is enabled when offline
 * @property ttsModel model that represents TTS displayed in accessibility client
 */
data class ButtonModel(
    var caption: String,
    var icon: IconModel = IconModel(""),
    val navigationRoute: NavigationRouteModel? = null,
    val unselected: ButtonModel? = null,
    val selected: ButtonModel? = null,
    val downloadComponent: DownloadComponentModel? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    var currentState: Boolean? = null,
    val size: ButtonSize? = null,
    var enabledOffline: Boolean? = null,
    var ttsModel: TTSModel? = null
) : Parcelable {

    /**
     * The read order here must match writeToParcel field for field. Any mismatch shifts every
     * later read.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ButtonModel> = object : Parcelable.Creator<ButtonModel> {
            override fun createFromParcel(parcel: Parcel): ButtonModel {
                return ButtonModel(
                    caption = parcel.readString()!!,
                    icon = parcel.readSerializable() as IconModel,
                    navigationRoute = parcel.readParcelable(ButtonModel::class.java.classLoader),
                    unselected = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // Nested states are read inline and recursively. A presence int comes
                        // first: 0 means null, 1 means a model follows.
                        createFromParcel(parcel)
                    },
                    selected = if (parcel.readInt() == 0) {
                        null
                    } else {
                        createFromParcel(parcel)
                    },
                    downloadComponent = if (parcel.readInt() == 0) {
                        null
                    } else {
                        DownloadComponentModel.CREATOR.createFromParcel(parcel)
                    },
                    serverMetadata = parcel.readParcelable(ButtonModel::class.java.classLoader),
                    currentState = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    size = if (parcel.readInt() == 0) {
                        null
                    } else {
                        ButtonSize.CREATOR.createFromParcel(parcel)
                    },
                    enabledOffline = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    ttsModel = if (parcel.readInt() == 0) null else TTSModel.CREATOR.createFromParcel(parcel)
                )
            }

            // newArray returns an all-null array for the framework to fill.
            override fun newArray(size: Int): Array<ButtonModel?> {
                return Array(size) { null }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The layout is caption, then icon (Serializable), then navigationRoute. Then come unselected,
     * selected and downloadComponent, each behind a 0/1 flag. Last are serverMetadata,
     * currentState, size, enabledOffline and ttsModel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(caption)
        // IconModel goes through Java serialization and is cast back when read.
        parcel.writeSerializable(icon)
        parcel.writeParcelable(navigationRoute, flags)
        if (unselected == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Written without a class name. createFromParcel reads it straight back into a
            // ButtonModel, which may hold its own states.
            unselected.writeToParcel(parcel, flags)
        }
        if (selected == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            selected.writeToParcel(parcel, flags)
        }
        if (downloadComponent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            downloadComponent.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(serverMetadata, flags)
        // A nullable Boolean takes one or two ints. null writes 0; false writes 1, 0; true writes
        // 1, 1.
        when (currentState) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(if (currentState == true) 1 else 0)
            }
        }
        if (size == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            size.writeToParcel(parcel, flags)
        }
        when (enabledOffline) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(if (enabledOffline == true) 1 else 0)
            }
        }
        when (ttsModel) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                ttsModel?.writeToParcel(parcel, flags)
            }
        }
    }
}
