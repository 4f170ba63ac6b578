/*
 * Holds the data for a card built around a ToggleModel, with optional text, action, style and
 * selection state, and carries it across Android components as a Parcelable. The nested sealed
 * Action class has CheckedChange as its only subtype here; it describes a checked-state change and
 * parcels itself as a single int. Value equality, hashing and the debug string cover all eleven
 * constructor properties. writeToParcel and CREATOR.createFromParcel must keep the same field
 * order.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.text.model.TextModel
import com.dravetec.components.toggle.ToggleModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * toggleClickable is the only var property, so changing it alters what equals and hashCode return
 * for this instance.
 */
class ToggleCardModel(
    override val cardKey: String? = null,
    val toggleModel: ToggleModel,
    val textModel: TextModel? = null,
    var toggleClickable: Boolean = true,
    val handleToggleListener: Boolean = true,
    override val cardType: BaseListComponent.CardType? = null,
    val toggleAction: Action? = null,
    override val analytics: AnalyticsMetadataModel? = null,
    override val selectionState: CardSelectionState? = null,
    val style: String? = null,
    override val ttsModel: TTSModel? = null
) : BaseMobileCardModel(null, null, analytics) {

    sealed class Action : Parcelable {

        /**
         * Because CheckedChange is Parcelable, it can travel inside toggleAction through
         * writeParcelable, which records its class so the right subtype comes back.
         */
        class CheckedChange(val checked: Boolean) : Action() {

            override fun describeContents(): Int {
                return 0
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is CheckedChange) return false

                if (checked != other.checked) return false

                return true
            }

            /**
             * Agrees with equals: true hashes to 1 and false to 0.
             */
            override fun hashCode(): Int {
                return if (checked) 1 else 0
            }

            override fun toString(): String {
                return "CheckedChange(isChecked=$checked)"
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (checked) 1 else 0)
            }

            class CheckedChangeCreator : Parcelable.Creator<CheckedChange> {
                override fun createFromParcel(parcel: Parcel): CheckedChange {
                    return CheckedChange(parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<CheckedChange?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<CheckedChange> = CheckedChangeCreator()
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToggleCardModel) return false

        if (cardKey != other.cardKey) return false
        if (toggleModel != other.toggleModel) return false
        if (textModel != other.textModel) return false
        if (toggleClickable != other.toggleClickable) return false
        if (handleToggleListener != other.handleToggleListener) return false
        if (cardType != other.cardType) return false
        if (toggleAction != other.toggleAction) return false
        if (analytics != other.analytics) return false
        if (selectionState != other.selectionState) return false
        if (style != other.style) return false
        if (ttsModel != other.ttsModel) return false

        return true
    }

    override fun hashCode(): Int {
        // cardKey can be null, and Kotlin's hashCode on a null reference returns 0, so a card
        // without a key still hashes without error.
        var result = cardKey.hashCode()
        result = 31 * result + toggleModel.hashCode()
        result = 31 * result + (textModel?.hashCode() ?: 0)
        result = 31 * result + (if (toggleClickable) 1 else 0)
        result = 31 * result + (if (handleToggleListener) 1 else 0)
        result = 31 * result + (cardType?.hashCode() ?: 0)
        result = 31 * result + (toggleAction?.hashCode() ?: 0)
        result = 31 * result + (analytics?.hashCode() ?: 0)
        result = 31 * result + (selectionState?.hashCode() ?: 0)
        result = 31 * result + (style?.hashCode() ?: 0)
        result = 31 * result + (ttsModel?.hashCode() ?: 0)
        return result
    }

    /**
     * Labels cardKey as id, analytics as serverMetadata and selectionState as state.
     */
    override fun toString(): String {
        return "ToggleCardModel(" +
                "id=$cardKey, " +
                "toggleModel=$toggleModel, " +
                "textModel=$textModel, " +
                "toggleClickable=$toggleClickable, " +
                "handleToggleListener=$handleToggleListener, " +
                "cardType=$cardType, " +
                "toggleAction=$toggleAction, " +
                "serverMetadata=$analytics, " +
                "state=$selectionState, " +
                "style=$style, " +
                "ttsModel=$ttsModel)"
    }

    /**
     * toggleModel cannot be null, so it is written inline with no presence flag and read back
     * directly through ToggleModel.CREATOR. selectionState and ttsModel can be null, so each gets
     * a 0/1 flag first.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardKey)
        toggleModel.writeToParcel(parcel, flags)
        parcel.writeSerializable(textModel)
        parcel.writeInt(if (toggleClickable) 1 else 0)
        parcel.writeInt(if (handleToggleListener) 1 else 0)
        parcel.writeParcelable(cardType, flags)
        // writeParcelable stores the concrete class name, so readParcelable with this class's
        // loader rebuilds the matching Action subtype, or returns null when none was set.
        parcel.writeParcelable(toggleAction, flags)
        parcel.writeParcelable(analytics, flags)
        selectionState.let {
            parcel.writeInt(if (it == null) 0 else 1)
            it?.writeToParcel(parcel, flags)
        }
        parcel.writeString(style)
        ttsModel.let {
            parcel.writeInt(if (it == null) 0 else 1)
            it?.writeToParcel(parcel, flags)
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them; changing either side without the other
     * shifts every later read.
     */
    companion object CREATOR : Parcelable.Creator<ToggleCardModel> {
        override fun createFromParcel(parcel: Parcel) = ToggleCardModel(
            cardKey = parcel.readString(),
            toggleModel = ToggleModel.CREATOR.createFromParcel(parcel),
            textModel = parcel.readSerializable() as TextModel?,
            toggleClickable = parcel.readInt() != 0,
            handleToggleListener = parcel.readInt() != 0,
            cardType = parcel.readParcelable(ToggleCardModel::class.java.classLoader),
            toggleAction = parcel.readParcelable(ToggleCardModel::class.java.classLoader),
            analytics = parcel.readParcelable(ToggleCardModel::class.java.classLoader),
            selectionState = if (parcel.readInt() == 0) null else {
                CardSelectionState.CREATOR.createFromParcel(parcel)
            },
            style = parcel.readString(),
            ttsModel = if (parcel.readInt() == 0) null else TTSModel.CREATOR.createFromParcel(
                parcel
            )
        )

        /**
         * Lets Parcel build typed arrays, with each slot starting as null.
         */
        override fun newArray(size: Int): Array<ToggleCardModel?> = arrayOfNulls(size)
    }
}
